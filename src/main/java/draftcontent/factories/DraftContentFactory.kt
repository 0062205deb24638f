package draftcontent.factories

import app.commands.CommandFilter
import app.params.ParamsHolder
import app.resolve.resolve
import com.allevan.lorroren.draftcontent.DraftContentCommands
import scope.Scope

/**
 * Builds the draft content toggle command from the registry; setting a passcode runs on the
 * single-thread scope.
 */
class DraftContentFactory : (Scope, ParamsHolder) -> CommandFilter {
    override fun invoke(scope: Scope, params: ParamsHolder): CommandFilter =
        DraftContentCommands(scope.resolve(), scope.resolve(), scope.resolve(), scope.resolve("singleThreadScope"))
}

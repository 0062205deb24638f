/*
 * Requests a magic link from the member repository. Only when that request succeeds does it store
 * the e-mail under the CALREREL key, which the view model reads at creation to choose its starting
 * state.
 */
package app.calrerel.login

import app.localstorage.UserPropertyKey
import app.localstorage.toScope

class SendMagicLinkCoroutine(private val viewModel: CalrerelLoginViewModel, private val eventCode: String, private val email: String, private val returnUrl: String) {

    suspend operator fun invoke(): Boolean {
        val sent = viewModel.calrerelMemberRepository.sendMagicLink(eventCode, email, returnUrl)
        if (sent)
            viewModel.localStorage.projectKeys.toScope().setEmailEntry(UserPropertyKey.CALREREL, email)
        return sent
    }
}

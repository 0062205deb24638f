/*
 * deleteAccount reads the auth token and attendee state from the Pelvalia storage. It builds the
 * deletion request from the current locale, user id, email and account id, and sends it to apiUrl
 * with a Bearer header. Only after the request returns does it wipe the stored registration, empty
 * the badge cache and clear WebView cookies. A missing token returns FAIL before any request is
 * made.
 */
package definitions

import app.account2.AccountDeletionNetworkException
import app.badges.data.BadgeLocalDataSource
import context.GlobalContextHolder
import app.account2.DeleteAccountResult
import app.account2.DeleteAccountService
import app.accessors.currentUserId
import app.locator.serviceLocator
import app.localstorage.ProjectLocalStorage
import app.pelvalia.PelvaliaApi
import app.storage.pelvaliaStorage
import com.allevan.pelvalia.PelvaliaRequest
import com.allevan.pelvalia.localstorage.PelvaliaState
import android.webkit.CookieManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Deletes the registered attendee's account at the Pelvalia API ([apiUrl]), then forgets the
 * registration (and the cached badges) on this device, as a logout does.
 */
class PelvaliaDeleteAccountService(
    private val apiUrl: String,
    private val api: PelvaliaApi,
    private val localStorage: ProjectLocalStorage,
) : DeleteAccountService {
    override suspend fun deleteAccount(accountId: String): DeleteAccountResult {
        val storage = localStorage.pelvaliaStorage()
        val token = storage.authToken.get() ?: return DeleteAccountResult.FAIL
        val email = storage.state.get().attendee.email.orEmpty()
        val request = PelvaliaRequest.AccountDeletion(
            serviceLocator().currentLocale().toLanguageTag(), localStorage.valueCache.currentUserId().get(), email, accountId,
        )
        // An HttpException becomes FAIL, while an IOException is rethrown as
        // AccountDeletionNetworkException; other exceptions propagate. In each of these cases the
        // stored registration, badges and cookies are left as they were.
        try {
            api.deleteAccount(apiUrl, "Bearer $token", request)
        } catch (e: HttpException) {
            return DeleteAccountResult.FAIL
        } catch (e: java.io.IOException) {
            throw AccountDeletionNetworkException(e.message ?: "Account deletion failed: no connection")
        }
        storage.isRegistered.set(false)
        storage.qrCode.set(null)
        storage.attendeeId.set(null)
        storage.authToken.set(null)
        storage.state.set(PelvaliaState())
        GlobalContextHolder.resolve<BadgeLocalDataSource>().saveBadges(emptyList())
        withContext(Dispatchers.Main) { CookieManager.getInstance().removeAllCookies(null) }
        return DeleteAccountResult.SUCCESS
    }
}

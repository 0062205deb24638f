/*
 * Checks a magic-link token against the given base URL. When the repository returns a result, its
 * validation token is stored as the Calrerel key and its id as the member id. A null result stores
 * nothing and returns false.
 */
package app.calrerel.login

import app.ticketing.calrerelStorage

class VerifyTokenCoroutine(
    private val viewModel: CalrerelLoginViewModel,
    private val token: String,
    private val apiUrl: String
) {

    suspend operator fun invoke(): Boolean {
        return viewModel.localStorage.let { localStorage ->
            val verification = viewModel.calrerelMemberRepository.verifyToken(
                token = token,
                baseUrl = apiUrl
            )

            if (verification != null) {
                val data = verification.data
                localStorage.calrerelStorage().key.set(data.attributes.validationToken)
                localStorage.calrerelStorage().memberId.set(data.id)
                true
            } else {
                false
            }
        }
    }
}

package app.calrerel.login

import app.favorites.automations.wrapAsQueue

class VerifyTokenCoroutine(
    private val viewModel: CalrerelLoginViewModel,
    private val token: String,
    private val email: String
) {

    suspend operator fun invoke(): Boolean {
        return viewModel.localStorage.let { localStorage ->
            val verification = viewModel.calrerelMemberRepository.verifyToken(
                token = token,
                email = email
            )

            // A null verification returns false and writes nothing. On success, the attribute
            // value and the id go into two separate stores.
            if (verification != null) {
                val data = verification.data
                wrapAsQueue(localStorage.projectKeys).queue().add(data.attributes.value)
                wrapAsQueue(localStorage.projectKeys).iconsDelegate.add(data.id)
                true
            } else {
                false
            }
        }
    }
}

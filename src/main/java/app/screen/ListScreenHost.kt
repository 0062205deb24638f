package app.screen

import androidx.viewbinding.ViewBinding
import redirection.RedirectionHashProvider

/** A list screen: its view binding, and the hash of what it shows. */
interface ListScreenHost : RedirectionHashProvider {
    val binding: ViewBinding
}

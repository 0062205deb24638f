/*
 * Packs four unrelated callbacks into one function object, chosen by variant and given a single
 * argument. Variant 0 is the graphics-layer block built by PressScaleModifier. Variant 1 forwards
 * a view click to a close listener, and variant 2 reacts to registration response events on a
 * RegistrationFragment. Any other value pushes text into a text input node. The registration
 * branch shares three fragment fields across events (completionHandled, attendeeHandled and
 * completionJob), which decide whether a later event decodes its payload or only finishes the
 * flow.
 */
package app.press

import analytics.track
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.concurrent.DispatcherProvider
import scope.ScopeResolver
import app.dispatch.MainDispatcherHolder
import app.flow.ValueState
import context.GlobalContextHolder
import app.graphics.LayerScope
import app.jsonformat.EventPassDecoder
import app.launch.Launchers
import app.logging.Logger2
import app.navigation.NavigationCloseListener
import app.pages.PageParams
import app.params.ParamsHolder
import app.provider.InstanceResults
import app.modules.RegistrationViewModel
import account.registration.ui.RegistrationFragment
import app.serialformat.SerializationException
import app.text.TextInputNode
import app.textsource.TextSource
import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.ui.views.navigationcontrols.NavigateCloseButton
import com.allevan.pelvalia.account.registration.model.CompletionData
import com.allevan.pelvalia.account.registration.model.RegistrationData
import com.allevan.pelvalia.account.registration.model.RegistrationLayoutData
import com.allevan.pelvalia.account.registration.model.RegistrationResponse
import java.util.Arrays

class DispatchingLambda(@JvmField val target: Any?, @JvmField val variant: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val currentVariant = variant
        val currentTarget = target
        when (currentVariant) {
            0 -> {
                // Applies the animated scale to the graphics layer
                val state = currentTarget as ValueState<*>
                val layerScope = p1 as LayerScope
                // Both axes take the same state value, so scaling stays uniform;
                // PressScaleModifier animates it between 0.9 while pressed and 1.0 when released.
                layerScope.scaleX = (state.value as Number).toFloat()
                layerScope.scaleY = (state.value as Number).toFloat()
                return Unit
            }
            1 -> {
                val listener = currentTarget as NavigationCloseListener
                val view = p1 as View
                val closeButtonValue = NavigateCloseButton.defaultValue
                // The clicked view is passed to the close listener as it is.
                listener.onClick(view)
                return Unit
            }
            2 -> {
                // Handles a registration response event from the registration flow
                val fragment = currentTarget as RegistrationFragment
                val viewModelLazy = fragment.viewModelLazy
                val response = p1 as RegistrationResponse
                val fragmentCompanion = RegistrationFragment.Companion
                // payload is the raw JSON element that is decoded differently for each event; an
                // event name not listed below reaches the final else and is ignored.
                val payload = response.payload
                val event = response.event
                val fallbackScreenName: String? = null
                when (event) {
                    "deviceLinkingRestarted", "activationRestarted" -> {
                        val lifecycleScope = fragment.viewLifecycleOwner.lifecycleScope
                        val defaultDispatcher = DispatcherProvider.dispatcher
                        // The restart task runs in the view lifecycle scope on the main
                        // dispatcher, so it is cancelled together with the fragment's view.
                        Launchers.launch(
                            lifecycleScope, MainDispatcherHolder.dispatcher, null,
                            RegistrationFragment.RestartTask(fragment, null), 2
                        )
                        return Unit
                    }
                    "deviceLinkingComplete", "activationComplete" -> {
                        // Once completionHandled is set, a repeated completion event only finishes
                        // the flow again without decoding.
                        if (fragment.completionHandled) {
                            fragment.finishFlow()
                            return Unit
                        }
                        // The flag is set before decoding, so a completion whose payload fails to
                        // decode still counts as handled.
                        fragment.completionHandled = true
                        // Decoding is skipped when the attendee step is already settled or a retry
                        // job exists. Example: attendeeAuthenticated arrived first and set
                        // attendeeHandled, so this event just finishes the flow.
                        if (!fragment.attendeeHandled && fragment.completionJob == null) {
                            try {
                                val paramsCompanion = PageParams.Companion
                                val scope = GlobalContextHolder.get()
                                val noArgs = arrayOf<Any?>()
                                val qualifier = Unit
                                val decoderClass = EventPassDecoder::class
                                val argsCopy = Arrays.copyOf(noArgs, 0)
                                val parameters = ParamsHolder(argsCopy)
                                // The decoder is resolved from the global scope with an empty
                                // parameter array on every event rather than kept.
                                val decoder = ResolverUtils.unwrap(
                                    (scope as ScopeResolver).get(decoderClass, qualifier, parameters)
                                ) as EventPassDecoder
                                val decoded: Any?
                                try {
                                    decoded = decoder.decodeFromJsonElement(CompletionData.Companion.serializer(), payload)
                                } catch (e: SerializationException) {
                                    val logger = (GlobalContextHolder.get() as ScopeResolver).logger
                                    val companionClass = paramsCompanion.javaClass
                                    val message = e.message
                                    Logger2.log(
                                        logger, "JsonElement decoding of " + companionClass + " went wrong: " + message,
                                        null, arrayOf<Any>(), 6
                                    )
                                    // The rethrow lets the outer catch see the failure and
                                    // schedule a retry after it has been logged here.
                                    throw e
                                }
                                // When the completion says no authentication is required,
                                // attendeeHandled is set, so a later attendeeAuthenticated event
                                // only finishes the flow.
                                if (!(decoded as CompletionData).authenticationRequired) {
                                    fragment.attendeeHandled = true
                                }
                            } catch (e: SerializationException) {
                                // The retry task runs in the view model scope. Its job is kept on
                                // the fragment so attendeeAuthenticated can cancel it, and so
                                // later completion decoding is skipped while it is set.
                                fragment.completionJob = Launchers.launch(
                                    (viewModelLazy.value as RegistrationViewModel).viewModelScope, null, null,
                                    RegistrationFragment.CompletionRetryTask(fragment, null), 3
                                )
                            }
                        }
                        // The flow finishes whether decoding succeeded, failed or was skipped.
                        fragment.finishFlow()
                        return Unit
                    }
                    "attendeeAuthenticated" -> {
                        // Any pending completion retry is cancelled and cleared first, even when
                        // this event then turns out to be already handled.
                        val completionJob = fragment.completionJob
                        if (completionJob != null) {
                            completionJob.cancel(null)
                        }
                        fragment.completionJob = null
                        if (fragment.attendeeHandled) {
                            fragment.finishFlow()
                            return Unit
                        }
                        // The flag is set before decoding, so a duplicate authentication event
                        // finishes the flow without sending the data twice.
                        fragment.attendeeHandled = true
                        val paramsCompanion = PageParams.Companion
                        val scope = GlobalContextHolder.get()
                        val noArgs = arrayOf<Any?>()
                        val qualifier = Unit
                        val decoderClass = EventPassDecoder::class
                        val argsCopy = Arrays.copyOf(noArgs, 0)
                        val parameters = ParamsHolder(argsCopy)
                        val decoder = ResolverUtils.unwrap(
                            (scope as ScopeResolver).get(decoderClass, qualifier, parameters)
                        ) as EventPassDecoder
                        val decoded: Any?
                        try {
                            decoded = decoder.decodeFromJsonElement(RegistrationData.Companion.serializer(), payload)
                        } catch (e: SerializationException) {
                            Logger2.log(
                                (GlobalContextHolder.get() as ScopeResolver).logger,
                                "JsonElement decoding of " + paramsCompanion.javaClass + " went wrong: " + e.message,
                                null, arrayOf<Any>(), 6
                            )
                            // The rethrow leaves invoke, so nothing is tracked or sent for an
                            // undecodable payload.
                            throw e
                        }
                        val data = decoded as RegistrationData
                        val analyticsScope = GlobalContextHolder.get()
                        val layoutData = fragment.layoutData() as RegistrationLayoutData
                        val featureInfo = layoutData.featureInfo
                        val analytics: ScreenNameAnalytics?
                        if (featureInfo != null) {
                            val featureParams = featureInfo.params
                            if (featureParams != null) {
                                analytics = try {
                                    val paramsScope = GlobalContextHolder.get()
                                    val paramsNoArgs = arrayOf<Any?>()
                                    val paramsDecoderClass = EventPassDecoder::class
                                    val paramsArgsCopy = Arrays.copyOf(paramsNoArgs, 0)
                                    val paramsParameters = ParamsHolder(paramsArgsCopy)
                                    val paramsDecoder = ResolverUtils.unwrap(
                                        (paramsScope as ScopeResolver).get(paramsDecoderClass, qualifier, paramsParameters)
                                    ) as EventPassDecoder
                                    val decodedParams: Any?
                                    try {
                                        decodedParams = paramsDecoder.decodeFromJsonElement(
                                            RegistrationLayoutData.Params.Companion.serializer(),
                                            featureParams
                                        )
                                    } catch (e: SerializationException) {
                                        val logger = (GlobalContextHolder.get() as ScopeResolver).logger
                                        val companionClass = paramsCompanion.javaClass
                                        val message = e.message
                                        Logger2.log(
                                            logger,
                                            "JsonElement decoding of " + companionClass + " went wrong: " + message,
                                            null, arrayOf<Any>(), 6
                                        )
                                        throw e
                                    }
                                    (decodedParams as RegistrationLayoutData.Params).analytics
                                } catch (e1: Throwable) {
                                    // This catch takes any Throwable, including the
                                    // SerializationException rethrown just above, logs it with the
                                    // feature name and falls back to null, so a bad analytics
                                    // block does not block sending the registration data.
                                    Logger2.log(
                                        (GlobalContextHolder.get() as ScopeResolver).logger,
                                        "Error parsing FeatureParamsAnalytics " + layoutData.featureName, e1,
                                        arrayOf<Any>(), 2
                                    )
                                    null
                                }
                            } else {
                                analytics = null
                            }
                        } else {
                            analytics = null
                        }
                        val screenName = if (analytics != null) analytics.screenName else fallbackScreenName
                        // Tracking runs before the data is sent to the view model's registration
                        // sink and before the flow is finished.
                        analyticsScope.track(RegistrationFragment.ScreenViewEvent(screenName))
                        val viewModel = viewModelLazy.value as RegistrationViewModel
                        viewModel.registrationSink.send(data)
                        fragment.finishFlow()
                        return Unit
                    }
                    else -> return Unit
                }
            }
            else -> {
                // Marks the text input as active and changed, then applies the new text
                val node = currentTarget as TextInputNode
                val source = p1 as TextSource
                val activeFlag = node.state.inputActive
                val flag = true
                // Both the active and the changed flag are set to true before the text is applied.
                activeFlag.value = flag
                node.state.inputChanged.value = flag
                val state = node.state
                val text = source.text()
                // The source text is cast to String, so a source returning any other type throws
                // ClassCastException here.
                TextInputNode.applyText(state, text as String, node.options)
                // This branch returns true instead of Unit.
                return flag
            }
        }
    }
}

package app.mixpanel.wiring

import analytics2.MixpanelProvider
import androidx.lifecycle.s0_2
import app.di.FeatureKit
import app.di2.RootModuleBindings
import app.resolve.Resolver
import common.BindingRegistration
import functions.BindingFactory
import functions.OneArgFunction
import app.params.ParamsHolder

// Kind 0 binds the MixpanelProvider factory; any other kind delegates to the module bindings with the given parameters.
class BindingProvider(private val target: BindingRegistration, private val kind: Int) : BindingFactory { override fun invoke(first: Any?, second: Any?): Any? { return if (kind == 0) { val payload = first as Resolver; val fn = target as OneArgFunction; FeatureKit.resolveWith(payload, MixpanelProvider::class, Unit, ParamsHolder(), fn) } else { val payload = first as Resolver; val ph = second as ParamsHolder; (target as RootModuleBindings).invoke(payload, ph) as s0_2 } } }

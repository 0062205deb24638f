package app.mixpanel.wiring

import app.resolve.Resolver
import app.resolve.ResolverUtils
import common.BindingRegistration
import content.manager.ContentDescriptor as CurrentProjectTagProvider
import functions.BindingFactory
import functions.NoArgFunction
import mixpanel2.MixpanelService
import app.params.ParamsHolder

// Kind 0 resolves the tag provider and the service and hands them to the factory; any other kind calls the factory without arguments.
class DualModeBinding(private val target: BindingRegistration, private val kind: Int) : BindingFactory { override fun invoke(first: Any?, second: Any?): Any? { return if (kind == 0) { val payload = first as Resolver; val bd = target as BindingFactory; val desc = ResolverUtils.unwrap(payload.resolveProvider(CurrentProjectTagProvider::class, Unit, ParamsHolder())); val serviceVal = ResolverUtils.unwrap(payload.resolveProvider(MixpanelService::class, Unit, ParamsHolder())); bd.invoke(desc, serviceVal) } else (target as NoArgFunction).invoke() } }

package com.allevan.core.bluetooth

import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.resolve.resolve
import assembly.Assembly
import bluetooth.BluetoothService
import bluetooth.ConcreteBluetoothService

/**
 * Binds the Bluetooth service: the adapter state and whether the app holds the Bluetooth
 * permissions (beacons and indoor positioning read it).
 */
class BluetoothAssembly : Assembly {
    override fun register(registry: ScopeRegistry) {
        registry.bind(BluetoothService::class, BindingScope.SINGLETON, Unit) {
            ConcreteBluetoothService(resolve(), resolve(), resolve("singleThreadScope"))
        }
    }

    override fun resolve(resolver: Resolver) = Unit
}

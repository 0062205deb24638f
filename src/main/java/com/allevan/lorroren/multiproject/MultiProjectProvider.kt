package com.allevan.lorroren.multiproject

/**
 * The multi-project provider app/di ProviderBinding's other kind makes; nothing reads a member of it.
 */
class MultiProjectProvider

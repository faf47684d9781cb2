package ru.evtatia.sdk.auth.di

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import javax.inject.Provider

/**
 * Makes the fragments that take constructor arguments (e.g. the select-account screen) from their
 * providers, so the fragment manager can recreate them; any other fragment the usual way.
 */
class ActivityFragmentFactory(
    private val fragmentProviders: Map<Class<*>, Provider<Fragment>>
) : FragmentFactory() {

    /**
     * Fragments are looked up by their class. One without a provider falls back to the no-argument
     * constructor, which throws for a fragment that takes constructor arguments.
     */
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
        fragmentProviders[loadFragmentClass(classLoader, className)]?.get()
            ?: super.instantiate(classLoader, className)
}

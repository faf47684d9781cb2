package app.ui.transition.shared.element.callback

import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback

/**
 * The exit callback of a screen that opens another one with a container transform on its
 * "shared_element_container" view, while its window draws shared elements in place
 * (sharedElementsUseOverlay = false). Material's callback captures the shared view and its shape
 * as the snapshot the opened screen grows from, and puts it back when that screen returns.
 */
class ExitSharedElementCallback : MaterialContainerTransformSharedElementCallback()

// Stand-in for React Native's themed view context and base view manager (renderer side of the host): the manager keeps each prop set on a view, by prop setter name.
package com.facebook.react.uimanager

import android.content.Context
import android.view.View
import com.facebook.react.bridge.DynamicFromObject
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap

class K_2(base: Context, val surfaceId: Int) : ReactContext(base)

interface ViewManagerDelegate<V : View> {
    fun setProperty(view: V, propName: String, value: Any?)

    fun receiveCommand(view: V, commandName: String, args: ReadableArray)
}

open class BaseViewManager<V : View, C> {
    /**
     * Holds one entry per view that any setter has been called for; a view gets its map on the
     * first call.
     */
    val props = HashMap<View, LinkedHashMap<String, Any?>>()

    /**
     * Each setter below only records its value in props under the setter's name, with a later call
     * for the same view and name replacing the earlier value while keeping its first position; no
     * setter changes the view itself, unlike React Native's BaseViewManager, whose setters apply
     * the prop to the view (for example, setting its background color, opacity or rotation).
     */
    private fun keep(view: V, name: String, value: Any?) {
        props.getOrPut(view) { LinkedHashMap() }[name] = value
    }

    fun setAccessibilityActions(view: V, value: ReadableArray?) = keep(view, "AccessibilityActions", value)

    fun setAccessibilityCollection(view: V, value: ReadableMap?) = keep(view, "AccessibilityCollection", value)

    fun setAccessibilityCollectionItem(view: V, value: ReadableMap?) = keep(view, "AccessibilityCollectionItem", value)

    fun setAccessibilityHint(view: V, value: String?) = keep(view, "AccessibilityHint", value)

    fun setAccessibilityLabel(view: V, value: String?) = keep(view, "AccessibilityLabel", value)

    fun setAccessibilityLabelledBy(view: V, value: DynamicFromObject) = keep(view, "AccessibilityLabelledBy", value)

    fun setAccessibilityLiveRegion(view: V, value: String?) = keep(view, "AccessibilityLiveRegion", value)

    fun setAccessibilityRole(view: V, value: String?) = keep(view, "AccessibilityRole", value)

    fun setViewState(view: V, value: ReadableMap?) = keep(view, "ViewState", value)

    fun setAccessibilityValue(view: V, value: ReadableMap?) = keep(view, "AccessibilityValue", value)

    fun setBackgroundColor(view: V, value: Int) = keep(view, "BackgroundColor", value)

    fun setBorderBottomLeftRadius(view: V, value: Float) = keep(view, "BorderBottomLeftRadius", value)

    fun setBorderBottomRightRadius(view: V, value: Float) = keep(view, "BorderBottomRightRadius", value)

    fun setBorderRadius(view: V, value: Float) = keep(view, "BorderRadius", value)

    fun setBorderTopLeftRadius(view: V, value: Float) = keep(view, "BorderTopLeftRadius", value)

    fun setBorderTopRightRadius(view: V, value: Float) = keep(view, "BorderTopRightRadius", value)

    fun setBoxShadow(view: V, value: ReadableArray?) = keep(view, "BoxShadow", value)

    fun setElevation(view: V, value: Float) = keep(view, "Elevation", value)

    fun setFilter(view: V, value: ReadableArray?) = keep(view, "Filter", value)

    fun setImportantForAccessibility(view: V, value: String?) = keep(view, "ImportantForAccessibility", value)

    fun setMixBlendMode(view: V, value: String?) = keep(view, "MixBlendMode", value)

    fun setNativeId(view: V, value: String?) = keep(view, "NativeId", value)

    fun setClick(view: V, value: Boolean) = keep(view, "Click", value)

    fun setClickCapture(view: V, value: Boolean) = keep(view, "ClickCapture", value)

    fun setPointerEnter(view: V, value: Boolean) = keep(view, "PointerEnter", value)

    fun setPointerEnterCapture(view: V, value: Boolean) = keep(view, "PointerEnterCapture", value)

    fun setPointerLeave(view: V, value: Boolean) = keep(view, "PointerLeave", value)

    fun setPointerLeaveCapture(view: V, value: Boolean) = keep(view, "PointerLeaveCapture", value)

    fun setPointerMove(view: V, value: Boolean) = keep(view, "PointerMove", value)

    fun setPointerMoveCapture(view: V, value: Boolean) = keep(view, "PointerMoveCapture", value)

    fun setPointerOut(view: V, value: Boolean) = keep(view, "PointerOut", value)

    fun setPointerOutCapture(view: V, value: Boolean) = keep(view, "PointerOutCapture", value)

    fun setPointerOver(view: V, value: Boolean) = keep(view, "PointerOver", value)

    fun setPointerOverCapture(view: V, value: Boolean) = keep(view, "PointerOverCapture", value)

    fun setOpacity(view: V, value: Float) = keep(view, "Opacity", value)

    fun setOutlineColor(view: V, value: Int?) = keep(view, "OutlineColor", value)

    fun setOutlineOffset(view: V, value: Float) = keep(view, "OutlineOffset", value)

    fun setOutlineStyle(view: V, value: String?) = keep(view, "OutlineStyle", value)

    fun setOutlineWidth(view: V, value: Float) = keep(view, "OutlineWidth", value)

    fun setRenderToHardwareTexture(view: V, value: Boolean) = keep(view, "RenderToHardwareTexture", value)

    fun setRole(view: V, value: String?) = keep(view, "Role", value)

    fun setRotation(view: V, value: Float) = keep(view, "Rotation", value)

    fun setScaleX(view: V, value: Float) = keep(view, "ScaleX", value)

    fun setScaleY(view: V, value: Float) = keep(view, "ScaleY", value)

    fun setScreenReaderFocusable(view: V, value: Boolean) = keep(view, "ScreenReaderFocusable", value)

    fun setShadowColor(view: V, value: Int) = keep(view, "ShadowColor", value)

    fun setTestId(view: V, value: String?) = keep(view, "TestId", value)

    fun setTransform(view: V, value: ReadableArray?) = keep(view, "Transform", value)

    fun setTransformOrigin(view: V, value: ReadableArray?) = keep(view, "TransformOrigin", value)

    fun setTranslateX(view: V, value: Float) = keep(view, "TranslateX", value)

    fun setTranslateY(view: V, value: Float) = keep(view, "TranslateY", value)

    fun setZIndex(view: V, value: Float) = keep(view, "ZIndex", value)
}

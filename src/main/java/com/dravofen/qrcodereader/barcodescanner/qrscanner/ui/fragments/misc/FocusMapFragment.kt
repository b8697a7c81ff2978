/*
 * Places a transparent MapTouchLayout on top of the view that SupportMapFragment builds, sized to
 * fill it.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.ui.fragments.misc

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.maps.SupportMapFragment

import compat.ColorCompat

import widgets.MapTouchLayout

class FocusMapFragment : SupportMapFragment() {
    private lateinit var frameLayout: MapTouchLayout

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The overlay is built once per attach and reused when the fragment's view is created
        // again.
        frameLayout = MapTouchLayout(this, context)
        frameLayout.setBackgroundColor(ColorCompat.getColor(context, android.R.color.transparent))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The map view is cast to ViewGroup so the overlay can be added as its child; any other
        // view type would throw here.
        val parent = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        // Lay the overlay over the whole map view
        (frameLayout.parent as? ViewGroup)?.removeView(frameLayout)
        // A view can have only one parent and addView throws otherwise, so the overlay is first
        // detached from any view left over from an earlier onCreateView.
        parent.addView(frameLayout, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        return parent
    }
}

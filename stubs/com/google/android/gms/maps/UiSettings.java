// Stand-in for the Google Maps SDK UiSettings.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled;

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    /**
     * This is ignored here, while the real map turns its gestures on or off.
     */
    public void setAllGesturesEnabled(boolean enabled) {
    }
}

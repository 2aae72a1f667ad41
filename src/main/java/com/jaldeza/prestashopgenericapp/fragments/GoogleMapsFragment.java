/*
 * Shows one marker on a Google Map at the coordinates passed in the arguments. It nests a
 * SupportMapFragment in the R.id.map container through the child fragment manager. The map
 * fragment is created and given its ready callback only once per instance, and the existing one is
 * placed back in the container whenever the view is rebuilt. When the map is ready, the callback
 * reads the coordinates, adds the marker, moves and zooms the camera, and turns off the map
 * toolbar.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jaldeza.prestashopgenericapp.R;

public class GoogleMapsFragment extends Fragment {


    private Context context;

    /**
     * Kept across view recreation so the map and its ready callback are set up only once.
     */
    private SupportMapFragment mapFragment;

    public GoogleMapsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.fragment_google_maps, container, false);

        if (mapFragment == null) {
            this.mapFragment = SupportMapFragment.newInstance();

            // Set up the callback to be called when the Google Map is loaded
            this.mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {

                    // The coordinates are read as floats under "Latitude" and "Longitude";
                    // Bundle.getFloat returns 0 for a missing key, which would place the marker at
                    // 0,0.
                    LatLng sydney = new LatLng(getArguments().getFloat("Latitude"), getArguments().getFloat("Longitude"));

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(sydney);

                    googleMap.addMarker(markerOptions);

                    // The camera first animates to the point, then jumps there at zoom 15, then
                    // zooms in one step, and the final animated zoomTo returns it to level 15 over
                    // 2000 ms.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(sydney));
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sydney, 15));
                    googleMap.animateCamera(CameraUpdateFactory.zoomIn());

                    // Zoom in the Google Map
                    googleMap.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
                    // Turns off the map toolbar that would otherwise appear when the marker is
                    // tapped.
                    googleMap.getUiSettings().setMapToolbarEnabled(false);
                }
            });
        }

        // Runs on every view creation so the freshly inflated R.id.map container receives the map
        // fragment.
        FragmentTransaction fragmentManager = getChildFragmentManager().beginTransaction();

        fragmentManager.replace(R.id.map, mapFragment);
        fragmentManager.commit();

        // Return the RootView.
        return rootView;
    }


}

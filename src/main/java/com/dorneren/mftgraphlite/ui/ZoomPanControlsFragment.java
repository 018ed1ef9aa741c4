/*
 * Provides six press-and-hold buttons that zoom and pan the shared World.range. Touch events on a
 * button set or clear that button's Boolean flag. A daemon Timer started in onCreateView calls
 * timeStep every 60 ms, which applies every held button's change to a copy of the range and writes
 * it back once. The buttons' visibility follows the boolean default shared preference
 * hasZoomButtons and is rechecked whenever that key changes. The timer is cancelled in
 * onDestroyView.
 */
package com.dorneren.mftgraphlite.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dorneren.mftgraphlite.R;
import com.dorneren.mftgraphlite.util.NumericRange;
import com.dorneren.mftgraphlite.util.World;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Zoom and pan buttons that keep changing the shared range while held down.
 */
public class ZoomPanControlsFragment extends Fragment implements View.OnTouchListener, SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int ZOOM_STEP_MS = 60; // 60 ms for a zoom
    private final float ZOOM_BUTTON_SPEED = .05f;
    private final float ZOOM_BUTTON_RATIO = 1.01f;
    private final float PAN_BUTTON_SPEED = .03f;
    private final float FINGER_THRESHOLD = .15f;
    private String mParam1;
    private String mParam2;

    private Timer mZoomPanTimer;
    private TimerTask mTimerTask;

    private ImageButton mZoominButton;
    private ImageButton mZoomoutButton;
    private ImageButton mPanLeftButton;
    private ImageButton mPanRightButton;
    private ImageButton mPanUpButton;
    private ImageButton mPanDownButton;

    /**
     * Each flag must hold its own Boolean object: setBoolTo and findBoolForButton match flags by
     * reference, so two flags sharing one instance (as with Boolean.valueOf or autoboxing) would
     * change together.
     */
    Boolean bZoomin;
    Boolean bZoomout;
    Boolean bPanDown;
    Boolean bPanUp;
    Boolean bPanLeft;
    Boolean bPanRight;

    /**
     * Replaces whichever field holds the very object b with a fresh Boolean, which keeps every
     * flag a distinct instance for the next lookup.
     */
    private void setBoolTo(Boolean b, boolean nextValue) {
        if(b == bPanDown) bPanDown = new Boolean(nextValue);
        if(b == bPanUp) bPanUp = new Boolean(nextValue);
        if(b == bPanLeft) bPanLeft = new Boolean(nextValue);
        if(b == bPanRight) bPanRight = new Boolean(nextValue);
        if(b == bZoomin) bZoomin = new Boolean(nextValue);
        if(b == bZoomout) bZoomout = new Boolean(nextValue);
    }

    /**
     * Returns the flag object of the pressed button, or null for a view that is none of the six.
     */
    private Boolean findBoolForButton(ImageButton which) {
        return which == mZoominButton?bZoomin:
                which == mZoomoutButton?bZoomout:
                                which == mPanDownButton?bPanDown:
				which == mPanUpButton?bPanUp:
                                which == mPanLeftButton?bPanLeft:
                                which == mPanRightButton?bPanRight:null;
    }
    /**
     * Unboxes all six flags, so it relies on onCreateView having set them before the timer first
     * fires.
     */
    private boolean isAnyButtonPressed() {
        return bZoomin || bZoomout || bPanDown || bPanUp || bPanLeft || bPanRight;

    }
    /**
     * Runs on the timer's thread. Working on a copy and calling copyFrom once means observers of
     * World.range hear one change per step, however many buttons are held; the copy has no
     * observers of its own.
     */
    public void timeStep() { // timer steps, 60ms
        if(isAnyButtonPressed()) {
            NumericRange newrange = new NumericRange(World.range);
            double xstep = .01;
            double ystep = .01;
            double factor;
            if (bZoomin) { // if zoom in
                // Each step shrinks the range to 1/1.01 of its size about its center, e.g. a width
                // of 20 becomes about 19.80; at 60 ms per step that is roughly 17 steps a second.
                factor = 1.0 / ZOOM_BUTTON_RATIO;
                newrange.zoomByFactor(factor); // factor < 1 is zoom in
            }
            if (bZoomout) {
                factor = ZOOM_BUTTON_RATIO;
                newrange.zoomByFactor(factor);
            }
            // Pans move by 1% of the current span per step, e.g. 0.2 units on a range 20 high, so
            // panning speed scales with zoom.
            if (bPanDown) {
                newrange.moveByNormalized(0, -ystep);
            }
            if (bPanUp) {
                newrange.moveByNormalized(0, ystep);
            }
            if (bPanLeft) {
                newrange.moveByNormalized(-xstep, 0);
            }
            if (bPanRight) {
                newrange.moveByNormalized(xstep, 0);
            }
            World.range.copyFrom(newrange);
        }
    }
    public ZoomPanControlsFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ZoomPanControlsFragment.
     */
    public static ZoomPanControlsFragment newInstance(String param1, String param2) {
        ZoomPanControlsFragment fragment = new ZoomPanControlsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_zoom_pan_controls, container, false);

        mZoominButton = (ImageButton)view.findViewById(R.id.zoomin_buton);
        mZoominButton.setOnTouchListener(this);
        bZoomin = new Boolean(false);
        
        mZoomoutButton = (ImageButton)view.findViewById(R.id.zoomout_buton);
        mZoomoutButton.setOnTouchListener(this);
        bZoomout = new Boolean(false);
        
        mPanLeftButton = (ImageButton)view.findViewById(R.id.panleft_buton);
        mPanLeftButton.setOnTouchListener(this);
        bPanLeft = new Boolean(false);

        mPanRightButton = (ImageButton)view.findViewById(R.id.panright_buton);
        mPanRightButton.setOnTouchListener(this);
        bPanRight = new Boolean(false);

        mPanUpButton = (ImageButton)view.findViewById(R.id.panup_buton);
        mPanUpButton.setOnTouchListener(this);
        bPanUp = new Boolean(false);

        mPanDownButton = (ImageButton)view.findViewById(R.id.pandown_buton);
        mPanDownButton.setOnTouchListener(this);
        bPanDown = new Boolean(false);


        // The flags above are all set before the task is scheduled, and the first run comes after
        // a 60 ms delay.
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                timeStep();
            }
        };
        // A daemon timer, so it does not keep the process alive; scheduleAtFixedRate tries to keep
        // the 60 ms cadence even when a run is late.
        mZoomPanTimer = new Timer("zoompantimer", true);
        mZoomPanTimer.scheduleAtFixedRate(mTimerTask, ZOOM_STEP_MS, ZOOM_STEP_MS);

        // Applies the preference once now; the listener registered below handles later changes.
        adjustZoomButtonShow();
        Activity activity = getActivity();
        if(activity != null) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
            sharedPref.registerOnSharedPreferenceChangeListener(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mZoomPanTimer.cancel();
    }

    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean isHandled = false;
        // The cast assumes this listener is only attached to ImageButtons, which holds for the six
        // registered in onCreateView.
        Boolean whichBool = findBoolForButton((ImageButton)view);
        if(whichBool != null) {
            // Down sets the flag and up or cancel clear it, so the motion lasts exactly as long as
            // the press; other actions, such as move, return false.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    setBoolTo(whichBool, true);
                    isHandled = true;
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    setBoolTo(whichBool, false);
                    isHandled = true;
                    break;
                }
            }
        }
        return isHandled;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the hasZoomButtons key matters here; other preference changes are ignored.
        if(key.equals("hasZoomButtons")) {
            adjustZoomButtonShow();
        }
    }
    private void adjustZoomButtonShow() {
        int visBit;
        Activity activity = getActivity();
        if(activity != null) {
            SharedPreferences presentPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // The buttons are hidden with GONE, not INVISIBLE, when the preference is absent or
            // false, so they take no layout space.
            visBit = (presentPrefs.getBoolean("hasZoomButtons", false)) ? View.VISIBLE : View.GONE;

            ImageButton[] todo = {mZoominButton,
                    mZoomoutButton,
                    mPanLeftButton,
                    mPanRightButton,
                    mPanUpButton,
                    mPanDownButton};
            for(ImageButton button: todo)
                button.setVisibility(visBit);
        }
    }
}

/*
 * Shows the current X and Y bounds of the shared World.range as two bracketed text labels. The
 * fragment subscribes to the range while it is started and unsubscribes when it stops. Each change
 * notification calls postInvalidate, which formats the four bounds and pushes the text onto the UI
 * thread through the attached activity. The label views are looked up in onCreateView, which the
 * fragment lifecycle runs before onStart, so they exist by the time the first refresh is posted.
 */
package com.dorneren.mftgraphlite.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorneren.mftgraphlite.R;
import com.dorneren.mftgraphlite.util.World;

import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

public class RangeIndicatorFragment extends Fragment implements Observer {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private TextView mRangeX;
    private TextView mRangeY;

    public RangeIndicatorFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RangeIndicatorFragment.
     */
    public static RangeIndicatorFragment newInstance(String param1, String param2) {
        RangeIndicatorFragment fragment = new RangeIndicatorFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    Activity mActivity;
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Kept so postInvalidate can reach runOnUiThread; until attach it is null and refreshes
        // are skipped.
        mActivity = activity;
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

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_range_indicator, container, false);
        mRangeX = (TextView) view.findViewById(R.id.xrange_indicator);
        mRangeY = (TextView) view.findViewById(R.id.yrange_indicator);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        World.range.addObserver(this);
        // Registering and then refreshing at once makes the labels match the range as it is now,
        // not only after its next change.
        postInvalidate();
    }

    @Override
    public void onStop() {
        super.onStop();
        World.range.deleteObserver(this);
    }

    /**
     * One formatter is shared by every instance and created lazily; it keeps at most five fraction
     * digits, so 3.14159265 shows as 3.14159.
     */
    private static DecimalFormat df;
    public DecimalFormat getRangeFormat() {
        if(df == null) {
            df = new DecimalFormat();
            df.setMaximumFractionDigits(5);
        }
        return df;
    }

    public void postInvalidate() {
        if(mActivity != null) {
            final DecimalFormat df = getRangeFormat();

            // Observable notifies on the thread that changed the range, which can be a timer
            // thread, so the text is set on the UI thread.
            mActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    mRangeX.setText("[" + df.format(World.range.getXMin()) + ",  " + df.format(World.range.getXMax()) + "]");
                    mRangeY.setText("[" + df.format(World.range.getYMin()) + ",  " + df.format(World.range.getYMax()) + "]");
                }
            });
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        postInvalidate();
    }
}

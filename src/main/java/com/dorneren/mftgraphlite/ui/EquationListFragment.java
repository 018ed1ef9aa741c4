/*
 * Shows the expressions held in World.expressions as a list and refreshes the rows whenever that
 * observable reports a change. A tapped row's position goes to the host activity. Each row shows
 * an expression's text, coloured by the row's position.
 */
package com.dorneren.mftgraphlite.ui;

import android.app.Activity;
import android.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorneren.mftgraphlite.parser.VerifiedExpression;
import com.dorneren.mftgraphlite.till.AppQuality;
import com.dorneren.mftgraphlite.util.World;

import java.util.Observable;
import java.util.Observer;

/**
 * Lists the plotted equations, each in the colour of its slot
 */
public class EquationListFragment extends ListFragment implements Observer {

    public interface OnFragmentInteractionListener {
        void gotEquationListSlotSelection(int index);
    }

    private OnFragmentInteractionListener mListener;
    private ArrayAdapter<VerifiedExpression> mAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement OnFragmentInteractionListener, or this cast throws.
        mListener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        mAdapter = new ArrayAdapter<VerifiedExpression>(getActivity(),
                android.R.layout.simple_list_item_1, World.expressions.mExpressions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(getItem(position).getText());
                // The position picks the colour, so row 0 takes slot 0's colour; AppQuality's
                // table has four entries, covering positions 0 to 3.
                row.setTextColor(AppQuality.getPlotColorForSlot(position));
                return row;
            }
        };
        setListAdapter(mAdapter);
        // Registered here and removed in onStop, so a stopped fragment gets no updates, and each
        // start builds a fresh adapter before it listens again.
        World.expressions.addObserver(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        World.expressions.deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object o) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        mListener.gotEquationListSlotSelection(position);
    }
}

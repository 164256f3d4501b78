/*
 * Shows the help menu: it inflates fragment_help, binds its views with ButterKnife, and opens one
 * of four activities depending on which button is tapped. The binding is released in
 * onDestroyView.
 */
package com.valdelix.gpspro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.FindDroneActivity;
import com.valdelix.gpspro.activity.HelpActivity;
import com.valdelix.gpspro.activity.LanguageActivity;
import com.valdelix.gpspro.activity.RecordActivity;

public class HelpFragment  extends Fragment  {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_find_drone)
    TextView btnFindDrone;
    @BindView(R.id.btn_flight_record)
    TextView btnFlightRecord;
    @BindView(R.id.btn_help)
    TextView btnHelp;
    @BindView(R.id.btn_language)
    TextView btnLanguage;
    /**
     * Returned by ButterKnife.bind in onCreateView; its unbind nulls the view fields below.
     */
    Unbinder unbinder;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_help, container, false);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView, so the views are not used after this point.
        unbinder.unbind();
    }


    @OnClick({R.id.btn_find_drone, R.id.btn_flight_record, R.id.btn_help, R.id.btn_language})
    public void onClick(View view) {
        // Each of the four bound ids starts its own activity from the host. Any other id does
        // nothing.
        switch (view.getId()){
            case R.id.btn_find_drone:
                Intent findIntent = new Intent(getActivity(), FindDroneActivity.class);
                startActivity(findIntent);
                break;
            case R.id.btn_flight_record:
                Intent nvaIntent = new Intent(getActivity(), RecordActivity.class);
                startActivity(nvaIntent);
                break;
            case R.id.btn_help:
                Intent helpIntent = new Intent(getActivity(), HelpActivity.class);
                startActivity(helpIntent);
                break;
            case R.id.btn_language:
                Intent languageIntent = new Intent(getActivity(), LanguageActivity.class);
                startActivity(languageIntent);
                break;
            default:
                break;
        }
    }
}

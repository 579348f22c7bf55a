/*
 * Builds one channel page: newInstance stores the channel's link and language as fragment
 * arguments, and onCreateView reads them back to fill the language label and the watch button's
 * click handler.
 */
package com.talvovel.tv.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvovel.tv.R;
import com.talvovel.tv.instance.ChannelBean;

/**
 * The page of one channel: its language, and a button that opens its link.
 */
public class ChannelFragment extends Fragment {
    private static final String LINK     = "link";
    private static final String LANGUAGE = "language";

    public static ChannelFragment newInstance(ChannelBean channelBean) {
        // Uses arguments rather than fields because Android restores them when it recreates the
        // fragment from saved state; the name is left out since only the tab title uses it.
        Bundle arguments = new Bundle();
        arguments.putString(LINK, channelBean.getLink());
        arguments.putString(LANGUAGE, channelBean.getLanguage());
        ChannelFragment fragment = new ChannelFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel, container, false);
        ((TextView) view.findViewById(R.id.language)).setText(getArguments().getString(LANGUAGE));
        view.findViewById(R.id.watch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read at click time. A null link makes Uri.parse throw
                // NullPointerException, and a link that no installed app can view makes
                // startActivity throw ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getArguments().getString(LINK))));
            }
        });
        return view;
    }
}

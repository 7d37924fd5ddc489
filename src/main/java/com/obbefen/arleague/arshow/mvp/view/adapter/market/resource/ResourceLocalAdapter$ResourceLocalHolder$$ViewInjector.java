/*
 * Binds the seven views of a local resource row into ResourceLocalAdapter.ResourceLocalHolder and
 * wires the upgrade button so a click calls the holder's onClick(); reset nulls the same seven
 * fields. vNew and vEdit are stored as plain Views with no cast.
 */
package com.obbefen.arleague.arshow.mvp.view.adapter.market.resource;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.R;

public class ResourceLocalAdapter$ResourceLocalHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.obbefen.arleague.arshow.mvp.view.adapter.market.resource.ResourceLocalAdapter.ResourceLocalHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_resource, "field 'ivResource'");
        target.ivResource = (ImageView) view;
        // The description names both the field and onClick because this one lookup serves both the
        // injected field and the click binding.
        view = finder.findRequiredView(source, R.id.btn_resource_upgrade, "field 'btnResourceUpgrade' and method 'onClick'");
        target.btnResourceUpgrade = (Button) view;
        // The anonymous listener captures target, so the button keeps calling this holder's
        // onClick() until another listener is set; reset does not remove it.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick();
                    }
                });

        view = finder.findRequiredView(source, R.id.frame_resource_image, "field 'frameResourceImage'");
        target.frameResourceImage = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.v_new, "field 'vNew'");
        target.vNew = view;
        view = finder.findRequiredView(source, R.id.tv_resourceName, "field 'tvResourceName'");
        target.tvResourceName = (TextView) view;
        view = finder.findRequiredView(source, R.id.v_edit, "field 'vEdit'");
        target.vEdit = view;
        view = finder.findRequiredView(source, R.id.iv_check, "field 'ivCheck'");
        target.ivCheck = (ImageView) view;
    }

    /**
     * Clears the same seven fields that inject set.
     */
    public static void reset(com.obbefen.arleague.arshow.mvp.view.adapter.market.resource.ResourceLocalAdapter.ResourceLocalHolder target) {
        target.ivResource = null;
        target.btnResourceUpgrade = null;
        target.frameResourceImage = null;
        target.vNew = null;
        target.tvResourceName = null;
        target.vEdit = null;
        target.ivCheck = null;
    }
}

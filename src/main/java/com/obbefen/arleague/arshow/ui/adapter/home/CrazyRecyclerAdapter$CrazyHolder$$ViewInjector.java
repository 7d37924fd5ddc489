/*
 * Connects one CrazyHolder row's child views to the holder's fields and sends clicks from five of
 * those views to the holder's single onClick, which then switches on the view id. inject looks up
 * each view in source through the ButterKnife Finder, casts it to the field's type and stores it.
 * findRequiredView throws when a view is absent, and its message includes the description text.
 * reset clears the ten view fields again. The CrazyHolder constructor calls ButterKnife.inject, so
 * all fields are set before initData or onClick can run.
 */
package com.obbefen.arleague.arshow.ui.adapter.home;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.ui.activity.video.ArshowMediaPlayer;

public class CrazyRecyclerAdapter$CrazyHolder$$ViewInjector {
    /**
     * One local view is reused for every lookup, so each cast and setOnClickListener must follow
     * its own findRequiredView. Each listener captures target, so a click always reaches the
     * holder this row was injected into, even after the row is rebound to another item. A cast
     * fails if the layout declares a different widget type for that id.
     */
    public static void inject(ButterKnife.Finder finder, final CrazyRecyclerAdapter.CrazyHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.amp_player, "field 'ampPlayer'");
        target.ampPlayer = (ArshowMediaPlayer) view;
        view = finder.findRequiredView(source, R.id.iv_picture, "field 'ivPicture'");
        target.ivPicture = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ib_crazyPlay, "field 'ibCrazyPlay' and method 'onClick'");
        target.ibCrazyPlay = (ImageButton) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_crazyTitle, "field 'tvCrazyTitle'");
        target.tvCrazyTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_crazyContent, "field 'tvCrazyContent'");
        target.tvCrazyContent = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_crazyTestplay, "field 'tvCrazyTestplay' and method 'onClick'");
        target.tvCrazyTestplay = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_crazy_old, "field 'llCrazyOld'");
        target.llCrazyOld = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_oldcrazyTestplay, "field 'tvOldcrazyTestplay' and method 'onClick'");
        target.tvOldcrazyTestplay = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_integral, "field 'ivIntegral' and method 'onClick'");
        target.ivIntegral = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ly_crazyAdapter, "field 'lyCrazyAdapter'");
        target.lyCrazyAdapter = (LinearLayout) view;
        // iv_crzyFullscreen is looked up only to attach the click listener; no holder field keeps
        // it, so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.iv_crzyFullscreen, "method 'onClick'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Only the field references are nulled; the click listeners set in inject stay on the views
     * and still point at target.
     */
    public static void reset(CrazyRecyclerAdapter.CrazyHolder target) {
        target.ampPlayer = null;
        target.ivPicture = null;
        target.ibCrazyPlay = null;
        target.tvCrazyTitle = null;
        target.tvCrazyContent = null;
        target.tvCrazyTestplay = null;
        target.llCrazyOld = null;
        target.tvOldcrazyTestplay = null;
        target.ivIntegral = null;
        target.lyCrazyAdapter = null;
    }
}

/*
 * Binds the dehumidifier control activity to its inflated layout. It looks up each required view,
 * assigns typed fields, and sends every clickable view to one onViewClicked(View) handler. It also
 * gathers the five work-mode buttons into an ordered array and loads a string array of error texts
 * from resources. The constructor throws as soon as any required view is missing or has the wrong
 * type. unbind() clears the view fields, detaches every listener and can run only once; after it,
 * the activity must not touch the bound views.
 */
package com.quavidex.dorosin.device.garage.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.IndicatorStayLayout;

public class GarageDehumidifier_ViewBinding implements Unbinder {

  /**
   * Null once unbound; unbind() reads this to refuse a repeated call.
   */
  private GarageDehumidifier target;

  /**
   * Kept only so unbind() can detach listeners; the views from homeView on have no activity field
   * of their own.
   */
  private View btnSwitchView;
  private View weatherTempView;
  private View indoorHumidityView;
  private View recommendationView;
  private View imgSwitchView;
  private View detailFailureView;
  private View homeView;
  private View manualView;
  private View continuousView;
  private View aridView;
  private View dryView;
  private View cozyView;
  private View settingReferenceView;
  private View enterView;
  private View llTimingView;

  public GarageDehumidifier_ViewBinding(GarageDehumidifier target) {
    // Searches the whole window's decor view, so it is valid only after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  public GarageDehumidifier_ViewBinding(final GarageDehumidifier target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, naming the quoted field, if the id is missing from the layout
    // or the view is not a TextView.
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    // Looked up untyped first because the same view is both cast into the field and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_switch, "field 'mBtnSwitch' and method 'onViewClicked'");
    target.mBtnSwitch = Utils.castView(view, R.id.btn_switch, "field 'mBtnSwitch'", Button.class);
    btnSwitchView = view;
    // The debouncing listener ignores further taps until its posted re-enable runs, which
    // collapses quick double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All clickable views share this one handler, so onViewClicked must branch on v.getId().
        target.onViewClicked(v);
      }
    });
    // The seek bars come from a third-party widget library; a plain View in the layout under these
    // ids would fail the type check.
    target.mIndicatorStaylayout = Utils.findRequiredViewAsType(source, R.id.indicator_staylayout, "field 'mIndicatorStaylayout'", IndicatorStayLayout.class);
    target.progressConfig = Utils.findRequiredViewAsType(source, R.id.indicator_seekbar, "field 'progressConfig'", IndicatorSeekBar.class);
    target.progressConfigHide = Utils.findRequiredViewAsType(source, R.id.indicator_seekbar_hide, "field 'progressConfigHide'", IndicatorSeekBar.class);
    view = Utils.findRequiredView(source, R.id.weather_temperature, "field 'tvWeatherTemp' and method 'onViewClicked'");
    target.tvWeatherTemp = Utils.castView(view, R.id.weather_temperature, "field 'tvWeatherTemp'", TextView.class);
    weatherTempView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.indoor_humidity, "field 'tvIndoorHumidity' and method 'onViewClicked'");
    target.tvIndoorHumidity = Utils.castView(view, R.id.indoor_humidity, "field 'tvIndoorHumidity'", TextView.class);
    indoorHumidityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recommendation, "field 'mRecommendation' and method 'onViewClicked'");
    target.mRecommendation = Utils.castView(view, R.id.recommendation, "field 'mRecommendation'", TextView.class);
    recommendationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_switch, "field 'imgSwitch' and method 'onViewClicked'");
    target.imgSwitch = Utils.castView(view, R.id.img_switch, "field 'imgSwitch'", ImageView.class);
    imgSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_failure, "field 'mDetailFailure' and method 'onViewClicked'");
    target.mDetailFailure = Utils.castView(view, R.id.detail_failure, "field 'mDetailFailure'", LinearLayout.class);
    detailFailureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only field: it is bound but gets no click listener, so nothing here needs detaching
    // for it.
    target.mErrorTip = Utils.findRequiredViewAsType(source, R.id.error_tip, "field 'mErrorTip'", TextView.class);
    // Listener-only bindings still throw if the id is absent, even though no field receives the
    // view.
    view = Utils.findRequiredView(source, R.id.home, "method 'onViewClicked'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manual, "method 'onViewClicked'");
    manualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.continuous, "method 'onViewClicked'");
    continuousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.arid, "method 'onViewClicked'");
    aridView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dry, "method 'onViewClicked'");
    dryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cozy, "method 'onViewClicked'");
    cozyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_reference, "method 'onViewClicked'");
    settingReferenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.enter, "method 'onViewClicked'");
    enterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_timing, "method 'onViewClicked'");
    llTimingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The same five mode views bound for clicks above are looked up again into a fixed-order
    // array: index 0 manual, 1 continuous, 2 arid, 3 dry, 4 cozy. Code that indexes mWorkMode
    // relies on this order, and every element is checked to be a TextView.
    target.mWorkMode = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.manual, "field 'mWorkMode'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.continuous, "field 'mWorkMode'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.arid, "field 'mWorkMode'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dry, "field 'mWorkMode'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.cozy, "field 'mWorkMode'", TextView.class));
    // Resources are taken from the source view's context, which for the decor view is the
    // activity's own.
    Context context = source.getContext();
    Resources res = context.getResources();
    // Loaded once at bind time, so the texts follow the device configuration current when the
    // binding is made.
    target.mErrors = res.getStringArray(R.array.error);
  }

  @Override
  public void unbind() {
    GarageDehumidifier target = this.target;
    // Calling unbind() twice throws here, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any re-entry fails the null check above.
    this.target = null;

    target.mTvProgress = null;
    target.mBtnSwitch = null;
    target.mIndicatorStaylayout = null;
    target.progressConfig = null;
    target.progressConfigHide = null;
    target.tvWeatherTemp = null;
    target.tvIndoorHumidity = null;
    target.mRecommendation = null;
    target.imgSwitch = null;
    target.mDetailFailure = null;
    target.mErrorTip = null;
    // Only the array reference is dropped; the mode views themselves are released through the
    // listener clearing below.
    target.mWorkMode = null;

    // Each listener holds the captured target, so removing them from the views stops the views
    // from keeping the activity reachable after unbind.
    btnSwitchView.setOnClickListener(null);
    btnSwitchView = null;
    weatherTempView.setOnClickListener(null);
    weatherTempView = null;
    indoorHumidityView.setOnClickListener(null);
    indoorHumidityView = null;
    recommendationView.setOnClickListener(null);
    recommendationView = null;
    imgSwitchView.setOnClickListener(null);
    imgSwitchView = null;
    detailFailureView.setOnClickListener(null);
    detailFailureView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    manualView.setOnClickListener(null);
    manualView = null;
    continuousView.setOnClickListener(null);
    continuousView = null;
    aridView.setOnClickListener(null);
    aridView = null;
    dryView.setOnClickListener(null);
    dryView = null;
    cozyView.setOnClickListener(null);
    cozyView = null;
    settingReferenceView.setOnClickListener(null);
    settingReferenceView = null;
    enterView.setOnClickListener(null);
    enterView = null;
    llTimingView.setOnClickListener(null);
    llTimingView = null;
  }
}

/*
 * Connects OtherLayout to its view tree. The constructor looks up each required view in source by
 * id and stores it in the matching package-visible field of the target. For clickable views it
 * also installs a DebouncingOnClickListener that forwards to target.onClick. The constructor must
 * run before the target touches any bound field; unbind may run only once, after which the
 * target's fields are null and a second call throws.
 */
package com.valdelix.gpspro.setting.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.gpspro.R;

public class OtherLayout_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private OtherLayout target;

  /**
   * References to each clicked view, kept so that unbind can remove the listener from the exact
   * view it was set on.
   */
  private View chineseClickView;
  private View englishClickView;
  private View systemClickView;
  private View spanishClickView;
  private View fullClickView;
  private View cut9to16ClickView;
  private View cut3to4ClickView;
  private View cut1to1ClickView;
  private View btn27ClickView;
  private View btn271ClickView;
  private View btn4kClickView;
  private View btn4k1ClickView;
  private View crossClickView;
  private View wellClickView;
  private View plusSignClickView;
  /**
   * set_channel has no field on OtherLayout, so this is the only reference to that view.
   */
  private View setChannelClickView;

  public OtherLayout_ViewBinding(OtherLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not a Switch,
    // with the quoted description in the message, so a layout mismatch fails at bind time.
    target.switchWatermark = Utils.findRequiredViewAsType(source, R.id.switch_watermark, "field 'switchWatermark'", Switch.class);
    View view;
    // For views that are both fields and click targets, the view is found once, cast to the field
    // type, remembered for unbind, and given a debounced listener.
    view = Utils.findRequiredView(source, R.id.btn_chinese, "field 'btnChinese' and method 'onClick'");
    target.btnChinese = Utils.castView(view, R.id.btn_chinese, "field 'btnChinese'", TextView.class);
    chineseClickView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending on the main thread, then calls doClick. doClick forwards to
    // OtherLayout.onClick, where the view id decides the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_english, "field 'btnEnglish' and method 'onClick'");
    target.btnEnglish = Utils.castView(view, R.id.btn_english, "field 'btnEnglish'", TextView.class);
    englishClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling, such as this row, are only looked up and stored.
    target.layoutWatermark = Utils.findRequiredViewAsType(source, R.id.layout_watermark, "field 'layoutWatermark'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_system, "field 'btnSystem' and method 'onClick'");
    target.btnSystem = Utils.castView(view, R.id.btn_system, "field 'btnSystem'", TextView.class);
    systemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_spanish, "field 'btnSpanish' and method 'onClick'");
    target.btnSpanish = Utils.castView(view, R.id.btn_spanish, "field 'btnSpanish'", TextView.class);
    spanishClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the field is bound here; OtherLayout.onCreate sets the switch's change listener.
    target.switchFlow = Utils.findRequiredViewAsType(source, R.id.switch_flow, "field 'switchFlow'", Switch.class);
    target.layoutFlow = Utils.findRequiredViewAsType(source, R.id.layout_flow, "field 'layoutFlow'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_full, "field 'btnFull' and method 'onClick'");
    target.btnFull = Utils.castView(view, R.id.btn_full, "field 'btnFull'", TextView.class);
    fullClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cut_9_to_16, "field 'btnCut9to16' and method 'onClick'");
    target.btnCut9to16 = Utils.castView(view, R.id.btn_cut_9_to_16, "field 'btnCut9to16'", TextView.class);
    cut9to16ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cut_3_to_4, "field 'btnCut3to4' and method 'onClick'");
    target.btnCut3to4 = Utils.castView(view, R.id.btn_cut_3_to_4, "field 'btnCut3to4'", TextView.class);
    cut3to4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cut_1_to_1, "field 'btnCut1to1' and method 'onClick'");
    target.btnCut1to1 = Utils.castView(view, R.id.btn_cut_1_to_1, "field 'btnCut1to1'", TextView.class);
    cut1to1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two 2.7K buttons and the two 4K buttons each get a separate listener, and both listeners
    // of a pair reach the same onClick case.
    view = Utils.findRequiredView(source, R.id.btn_27, "field 'btn27' and method 'onClick'");
    target.btn27 = Utils.castView(view, R.id.btn_27, "field 'btn27'", TextView.class);
    btn27ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_27_1, "field 'btn271' and method 'onClick'");
    target.btn271 = Utils.castView(view, R.id.btn_27_1, "field 'btn271'", TextView.class);
    btn271ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_4k, "field 'btn4k' and method 'onClick'");
    target.btn4k = Utils.castView(view, R.id.btn_4k, "field 'btn4k'", TextView.class);
    btn4kClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_4k_1, "field 'btn4k1' and method 'onClick'");
    target.btn4k1 = Utils.castView(view, R.id.btn_4k_1, "field 'btn4k1'", TextView.class);
    btn4k1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutResolution = Utils.findRequiredViewAsType(source, R.id.layout_resolution, "field 'layoutResolution'", RelativeLayout.class);
    // The overlay buttons are bound as ImageView, the type on which OtherLayout swaps drawables
    // with setBackgroundResource.
    view = Utils.findRequiredView(source, R.id.btn_cross, "field 'btnCross' and method 'onClick'");
    target.btnCross = Utils.castView(view, R.id.btn_cross, "field 'btnCross'", ImageView.class);
    crossClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_well, "field 'btnWell' and method 'onClick'");
    target.btnWell = Utils.castView(view, R.id.btn_well, "field 'btnWell'", ImageView.class);
    wellClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_plus_sign, "field 'btnPlusSign' and method 'onClick'");
    target.btnPlusSign = Utils.castView(view, R.id.btn_plus_sign, "field 'btnPlusSign'", ImageView.class);
    plusSignClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // set_channel is looked up only to attach a click listener; OtherLayout has no field for it.
    view = Utils.findRequiredView(source, R.id.set_channel, "method 'onClick'");
    setChannelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OtherLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchWatermark = null;
    target.btnChinese = null;
    target.btnEnglish = null;
    target.layoutWatermark = null;
    target.btnSystem = null;
    target.btnSpanish = null;
    target.switchFlow = null;
    target.layoutFlow = null;
    target.btnFull = null;
    target.btnCut9to16 = null;
    target.btnCut3to4 = null;
    target.btnCut1to1 = null;
    target.btn27 = null;
    target.btn271 = null;
    target.btn4k = null;
    target.btn4k1 = null;
    target.layoutResolution = null;
    target.btnCross = null;
    target.btnWell = null;
    target.btnPlusSign = null;

    // Each remembered view loses its click listener before its reference is dropped, so a later
    // click no longer reaches onClick on the released layout.
    chineseClickView.setOnClickListener(null);
    chineseClickView = null;
    englishClickView.setOnClickListener(null);
    englishClickView = null;
    systemClickView.setOnClickListener(null);
    systemClickView = null;
    spanishClickView.setOnClickListener(null);
    spanishClickView = null;
    fullClickView.setOnClickListener(null);
    fullClickView = null;
    cut9to16ClickView.setOnClickListener(null);
    cut9to16ClickView = null;
    cut3to4ClickView.setOnClickListener(null);
    cut3to4ClickView = null;
    cut1to1ClickView.setOnClickListener(null);
    cut1to1ClickView = null;
    btn27ClickView.setOnClickListener(null);
    btn27ClickView = null;
    btn271ClickView.setOnClickListener(null);
    btn271ClickView = null;
    btn4kClickView.setOnClickListener(null);
    btn4kClickView = null;
    btn4k1ClickView.setOnClickListener(null);
    btn4k1ClickView = null;
    crossClickView.setOnClickListener(null);
    crossClickView = null;
    wellClickView.setOnClickListener(null);
    wellClickView = null;
    plusSignClickView.setOnClickListener(null);
    plusSignClickView = null;
    setChannelClickView.setOnClickListener(null);
    setChannelClickView = null;
  }
}

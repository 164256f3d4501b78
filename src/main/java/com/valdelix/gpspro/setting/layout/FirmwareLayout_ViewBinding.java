/*
 * Binds FirmwareLayout's three TextViews from the inflated view and routes upgrade-button clicks
 * through a debouncing listener to FirmwareLayout.onClick. unbind reverses this: it nulls the
 * fields, removes the listener and throws if it is called a second time.
 */
package com.valdelix.gpspro.setting.layout;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.gpspro.R;

public class FirmwareLayout_ViewBinding implements Unbinder {
  private FirmwareLayout target;

  /**
   * Kept only so unbind can remove the click listener set below.
   */
  private View btnFirmwareUpgradeView;

  public FirmwareLayout_ViewBinding(FirmwareLayout target, View source) {
    this.target = target;

    View view;
    target.firmwareCurrentVersion = Utils.findRequiredViewAsType(source, R.id.firmware_current_version, "field 'firmwareCurrentVersion'", TextView.class);
    target.firmwareNewVersion = Utils.findRequiredViewAsType(source, R.id.firmware_new_version, "field 'firmwareNewVersion'", TextView.class);
    // A single lookup serves both the field and the click method, and the description string names
    // both for the missing-view error.
    view = Utils.findRequiredView(source, R.id.btn_firmware_upgrade, "field 'btnFirmwareUpgrade' and method 'onClick'");
    target.btnFirmwareUpgrade = Utils.castView(view, R.id.btn_firmware_upgrade, "field 'btnFirmwareUpgrade'", TextView.class);
    btnFirmwareUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FirmwareLayout target = this.target;
    // target is nulled just below, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firmwareCurrentVersion = null;
    target.firmwareNewVersion = null;
    target.btnFirmwareUpgrade = null;

    btnFirmwareUpgradeView.setOnClickListener(null);
    btnFirmwareUpgradeView = null;
  }
}

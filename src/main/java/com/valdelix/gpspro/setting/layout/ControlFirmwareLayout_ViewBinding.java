/*
 * Binds a ControlFirmwareLayout to its view tree. The name and version views become fields, and
 * the upgrade button gets a debouncing listener that passes the view to target.onClick. unbind
 * nulls the fields and removes the listener, and throws if called twice.
 */
package com.valdelix.gpspro.setting.layout;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.gpspro.R;

public class ControlFirmwareLayout_ViewBinding implements Unbinder {
  private ControlFirmwareLayout target;

  private View firmware_upgrade;

  public ControlFirmwareLayout_ViewBinding(final ControlFirmwareLayout target, View source) {
    this.target = target;

    View view;
    target.firmwareName = Utils.findRequiredViewAsType(source, R.id.firmware_name, "field 'firmwareName'", TextView.class);
    target.firmwareVersion = Utils.findRequiredViewAsType(source, R.id.firmware_version, "field 'firmwareVersion'", TextView.class);
    // The button is kept only here, not as a field on the target, so that unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_firmware_upgrade, "method 'onClick'");
    firmware_upgrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ControlFirmwareLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firmwareName = null;
    target.firmwareVersion = null;

    firmware_upgrade.setOnClickListener(null);
    firmware_upgrade = null;
  }
}

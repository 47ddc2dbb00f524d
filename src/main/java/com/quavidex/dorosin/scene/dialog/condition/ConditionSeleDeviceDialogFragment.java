package com.quavidex.dorosin.scene.dialog.condition;

import com.quavidex.dorosin.scene.dialog.action.ActionSeleDeviceDialogFragment;

/**
 * Lists the account's devices to pick a device whose power state is the condition: the same
 * picker as the one for actions (its binding is found through the superclass).
 */
public class ConditionSeleDeviceDialogFragment extends ActionSeleDeviceDialogFragment {
}

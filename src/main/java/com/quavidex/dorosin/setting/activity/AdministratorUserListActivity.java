/*
 * Shows one device's shared users and removes a share on request. startActivity puts the device
 * iotId in the intent, and initAllMembersData reads it, attaches UserAdapter and calls
 * requestData. requestData rebuilds mUsers from HttpApi.requestShareUser. A tap on a row's remove
 * view goes through UserHolder.onClick to showRemoveDialog, and after confirmation to deleteShare,
 * whose success calls requestData again. mUsers is shared by the adapter and the callbacks, and it
 * is changed only in requestData's onNext, just before notifyDataSetChanged.
 */
package com.quavidex.dorosin.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavidex.baselibrary.widget.MaterialDialog;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.activity.BaseActivity;
import com.quavidex.dorosin.common.http.EmptyResponse;
import com.quavidex.dorosin.common.http.HttpApi;
import com.quavidex.dorosin.setting.entity.ShareEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the users one device is shared with (its bindings with owned 0) and lets the owner remove
 * one, which unbinds the device from that user's account.
 */
public class AdministratorUserListActivity extends BaseActivity {
    private static final String TAG = "AdministratorUserList";

    RecyclerView mListView;
    TextView tvEmpty;

    /**
     * Null if the activity starts without the "iotId" extra; the value is passed as is to both
     * requests.
     */
    private String mIotId;
    private List<ShareEntity.ShareInfo> mUsers = new ArrayList<>();
    private UserAdapter mAdapter = new UserAdapter();
    private MaterialDialog mRemoveDialog;

    public static void startActivity(Activity activity, String iotId) {
        Intent intent = new Intent(activity, AdministratorUserListActivity.class);
        intent.putExtra("iotId", iotId);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_administrator_user_list;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        getTopTitleBar().setTitle(R.string.user_list);
        getTopTitleBar().setDisplayShowHomeEnabled(true);
        mIotId = getIntent().getStringExtra("iotId");
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(mAdapter);
        // The first request goes out after the adapter is attached, so its notifyDataSetChanged
        // reaches the list.
        requestData();
    }

    public void onClick(View view) {
        if (R.id.home == view.getId()) {
            finish();
        }
    }

    /**
     * Keeps only the shared users; the empty text shows when there are none.
     */
    private void requestData() {
        HttpApi.requestShareUser(mIotId).subscribe(new Observer<ShareEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ShareEntity shareEntity) {
                // When mDestroy is set, the reply is dropped before any list or view is touched.
                if (mDestroy) {
                    return;
                }
                // Clearing first makes a reload replace the list instead of appending to it.
                // Example: with three shared users, removing one leads to a reply holding two
                // entries with owned 0, and the list shows two.
                mUsers.clear();
                for (ShareEntity.ShareInfo info : shareEntity.getData()) {
                    // Only entries with owned exactly 0 are kept; any other value, such as the
                    // owner's own binding, is dropped.
                    if (info.getOwned() == 0) {
                        mUsers.add(info);
                    }
                }
                mAdapter.notifyDataSetChanged();
                tvEmpty.setVisibility(mUsers.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                // The error is logged even after mDestroy is set; only the toast is skipped.
                Log.e(TAG, "requestShareUser onError: " + e.getMessage());
                if (mDestroy) {
                    return;
                }
                displayToast(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Asks before removing; the dialog is rebuilt each time so it removes the user tapped.
     */
    private void showRemoveDialog(final ShareEntity.ShareInfo user) {
        mRemoveDialog = new MaterialDialog(this);
        mRemoveDialog.setTitle(R.string.remove_share_user);
        mRemoveDialog.setMessage(R.string.remove_share_user_message);
        mRemoveDialog.setPositiveButton(R.string.dialog_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog closes before deleteShare shows its loading dialog.
                mRemoveDialog.dismiss();
                // The identityId comes from the user captured when this dialog was built, so it
                // always belongs to the tapped row.
                deleteShare(user.getIdentityId());
            }
        });
        mRemoveDialog.setNegativeButton(R.string.dialog_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRemoveDialog.dismiss();
            }
        });
        mRemoveDialog.show();
    }

    /**
     * On success the list is reloaded from the server; on failure it stays with a toast.
     */
    private void deleteShare(String identityId) {
        // On success, dismissLoadingDialog closes the loading dialog; on error, dismissWithFailure
        // receives the message. When mDestroy is set, neither call runs.
        showLoadingDialog();
        HttpApi.deleteShare(identityId, mIotId).subscribe(new Observer<EmptyResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(EmptyResponse emptyResponse) {
                if (mDestroy) {
                    return;
                }
                dismissLoadingDialog();
                // The list is reloaded from the server instead of dropping the row locally, so it
                // shows what the server holds after the removal.
                requestData();
            }

            @Override
            public void onError(Throwable e) {
                if (mDestroy) {
                    return;
                }
                dismissWithFailure(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    class UserAdapter extends RecyclerView.Adapter<UserHolder> {
        @Override
        public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new UserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_user, parent, false));
        }

        @Override
        public void onBindViewHolder(UserHolder holder, int position) {
            ShareEntity.ShareInfo user = mUsers.get(position);
            holder.tvUserName.setText(user.getIdentityAlias());
            // The entry is stored as the remove view's tag so that UserHolder.onClick knows which
            // user was tapped. The tag is set on every bind, so a recycled holder points at its
            // current row.
            holder.tvRemove.setTag(user);
        }

        @Override
        public int getItemCount() {
            return mUsers.size();
        }
    }

    class UserHolder extends RecyclerView.ViewHolder {
        TextView tvUserName;
        TextView tvRemove;

        UserHolder(View itemView) {
            super(itemView);
            // This fills tvUserName and tvRemove and wires tvRemove to onClick below.
            ButterKnife.bind(this, itemView);
        }

        public void onClick(View view) {
            // The tag holds the ShareInfo set in onBindViewHolder for this holder's current
            // position.
            showRemoveDialog((ShareEntity.ShareInfo) view.getTag());
        }
    }
}

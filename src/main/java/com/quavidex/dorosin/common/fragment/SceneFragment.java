/*
 * Shows the account's scenes in two lists, manual ones that run on a tap and automatic ones
 * switched on or off, and keeps them in step with the cloud through HttpApi. initAllMembersData
 * wires both adapters and registers with EventBus. getSceneList then refills mScene0 and mScene1
 * and asks for each scene's details, which land on the shared beans one at a time. Taps reach
 * editScene, sceneFire or sceneSwitch by row position in those lists, and EventBus messages lead
 * to a reload or to sceneDelete. Every callback checks mDestroy because no request is disposed
 * when the view goes away.
 */
package com.quavidex.dorosin.common.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.quavidex.baselibrary.utils.ToastHelper;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.entity.EventMessage;
import com.quavidex.dorosin.common.http.EmptyResponse;
import com.quavidex.dorosin.common.http.HttpApi;
import com.quavidex.dorosin.scene.activity.SceneActivity;
import com.quavidex.dorosin.scene.adapter.AutoSceneAdapter;
import com.quavidex.dorosin.scene.adapter.ManualSceneAdapter;
import com.quavidex.dorosin.scene.entity.SceneInfo;
import com.quavidex.dorosin.scene.entity.SceneListV2DTO;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 场景: the account's manual scenes (run with one tap) and automatic scenes (switched on or off).
 * A scene opens SceneActivity to be edited; SceneActivity tells this list through EventBus when a
 * scene was saved ("refresh_scene") or is to be deleted ("event_delete_scene").
 */
public class SceneFragment extends BaseFragment {
    private static final String TAG = "SceneFragment";

    RecyclerView rvManualScene;
    RecyclerView rvAutoScene;

    private ManualSceneAdapter mManualSceneAdapter;
    private AutoSceneAdapter mAutoSceneAdapter;
    /**
     * Adapter positions index these two lists directly, so they must hold the rows in the order
     * last handed to the adapters by sceneDataChange.
     */
    private List<SceneListV2DTO.SceneBean.ScenesBean> mScene0 = new ArrayList<>();// 手动场景
    private List<SceneListV2DTO.SceneBean.ScenesBean> mScene1 = new ArrayList<>();// 自动场景

    @Override
    public int getContentViewId() {
        return R.layout.fragment_scene;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        mManualSceneAdapter = new ManualSceneAdapter(mContext);
        rvManualScene.setLayoutManager(new LinearLayoutManager(mContext));
        rvManualScene.setAdapter(mManualSceneAdapter);
        mManualSceneAdapter.setOnItemClickListener(new ManualSceneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the manual adapter, so it indexes mScene0, and it is
                // passed on to SceneActivity unchanged.
                editScene(mScene0.get(position), position);
            }

            @Override
            public void onItemExecute(int position) {
                sceneFire(mScene0.get(position));
            }
        });

        mAutoSceneAdapter = new AutoSceneAdapter(mContext);
        rvAutoScene.setLayoutManager(new LinearLayoutManager(mContext));
        rvAutoScene.setAdapter(mAutoSceneAdapter);
        mAutoSceneAdapter.setOnItemClickListener(new AutoSceneAdapter.OnItemClickListener() {
            @Override
            public void onItemExecute(int position, boolean enable) {
                // enable is the state the user just chose; sceneSwitch sends it and stores it on
                // the bean only after the cloud accepts it.
                sceneSwitch(position, enable);
            }

            @Override
            public void onItemClick(View view, int position) {
                editScene(mScene1.get(position), position);
            }
        });

        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // call from failing; onDestroyView undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // In the main screen's pager the list loads when the tab is shown (setUserVisibleHint).
        if (getUserVisibleHint()) {
            getSceneList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 切换到场景页时刷新, so the rows show the devices as they are now
        if (isVisibleToUser && mManualSceneAdapter != null && !mDestroy) {
            getSceneList();
        }
    }

    public void onClick(View view) {
        if (R.id.add_scene == view.getId()) {// 添加场景
            // Passes no scene info and position -1, unlike editScene, which passes the row's ids
            // and index.
            SceneActivity.startActivity(getActivity(), null, -1);
        }
    }

    /**
     * Hands SceneActivity only the ids: it fetches the scene's details itself.
     */
    private void editScene(SceneListV2DTO.SceneBean.ScenesBean bean, int position) {
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setSceneId(bean.getId());
        sceneInfo.setGroupId(bean.getGroupId());
        SceneActivity.startActivity(getActivity(), sceneInfo, position);
    }

    @Subscribe
    public void onEventMessage(EventMessage message) {
        // Subscribed with EventBus's default mode, so this runs on whatever thread posted the
        // message.
        if ("refresh_scene".equals(message.getMessage())) {// 场景已保存
            getSceneList();
        } else if ("event_delete_scene".equals(message.getMessage())) {// 删除场景
            SceneInfo sceneInfo = (SceneInfo) message.getObject();
            // A delete message that carries no SceneInfo is ignored.
            if (sceneInfo != null) {
                sceneDelete(sceneInfo.getSceneId());
            }
        }
    }

    /**
     * 获取场景列表, then each scene's details for its devices and notification mark
     */
    private void getSceneList() {
        // The Disposable given to onSubscribe is not kept, so the request runs on after the view
        // is destroyed; that is why the callbacks below test mDestroy.
        HttpApi.getSceneList(1, 200).subscribe(new Observer<SceneListV2DTO>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(SceneListV2DTO result) {
                if (mDestroy) {
                    return;
                }
                // Both lists are cleared even when a group is missing from the answer, so an
                // absent scene0 or scene1 shows as an empty list rather than the old rows.
                mScene0.clear();
                mScene1.clear();
                if (result.getScene0() != null && result.getScene0().getScenes() != null) {
                    mScene0.addAll(result.getScene0().getScenes());
                }
                if (result.getScene1() != null && result.getScene1().getScenes() != null) {
                    mScene1.addAll(result.getScene1().getScenes());
                }
                // Rows appear at once with the list data and the details follow: for example, 3
                // manual and 2 automatic scenes start 5 getSceneInfo calls, and each one redraws
                // its whole adapter when it answers, in any order.
                mManualSceneAdapter.sceneDataChange(mScene0);
                mAutoSceneAdapter.sceneDataChange(mScene1);
                for (SceneListV2DTO.SceneBean.ScenesBean bean : mScene0) {
                    getSceneInfo(bean, mManualSceneAdapter);
                }
                for (SceneListV2DTO.SceneBean.ScenesBean bean : mScene1) {
                    getSceneInfo(bean, mAutoSceneAdapter);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "getSceneList onError: " + e.getMessage());
                if (!mDestroy) {
                    ToastHelper.showToast(mContext, e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void getSceneInfo(SceneListV2DTO.SceneBean.ScenesBean bean, RecyclerView.Adapter adapter) {
        // The detail is put on the bean captured here rather than looked up by index, so answers
        // that arrive out of order still land on the right scene.
        HttpApi.getSceneInfo(bean.getId(), bean.getGroupId()).subscribe(new Observer<SceneInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(SceneInfo result) {
                // A null detail leaves the row as listed; errors are only logged, so a scene whose
                // detail fails keeps showing just its list data.
                if (mDestroy || result == null) {
                    return;
                }
                // The conversion runs before the bean holds the result, so a redraw never reads it
                // unconverted.
                result.transformActionAndConditions();
                bean.setSceneInfo(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "getSceneInfo onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 执行手动场景
     */
    private void sceneFire(SceneListV2DTO.SceneBean.ScenesBean bean) {
        // Runs the manual scene by id; the lists do not change, and the only feedback is a toast.
        HttpApi.startSceneFire(bean.getId()).subscribe(new Observer<EmptyResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(EmptyResponse result) {
                if (!mDestroy) {
                    ToastHelper.showToast(mContext, R.string.scene_executed);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "startSceneFire onError: " + e.getMessage());
                if (!mDestroy) {
                    ToastHelper.showToast(mContext, e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 开启或关闭自动场景; the box goes back to the stored state when the cloud refuses
     */
    private void sceneSwitch(int position, boolean enable) {
        // The bean is taken before the request, so the answer updates this scene object even if
        // the list is reloaded in the meantime.
        SceneListV2DTO.SceneBean.ScenesBean bean = mScene1.get(position);
        HttpApi.startSceneSwitch(bean.getId(), enable).subscribe(new Observer<EmptyResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(EmptyResponse result) {
                // Only success stores the new state; no redraw is asked for here.
                bean.setEnable(enable);
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "startSceneSwitch onError: " + e.getMessage());
                if (!mDestroy) {
                    ToastHelper.showToast(mContext, e.getMessage());
                    // Redrawing from the bean, whose enable was left unchanged, puts the row back
                    // to the stored state.
                    mAutoSceneAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 删除场景, then reload the list
     */
    private void sceneDelete(String sceneId) {
        // On success the whole list is fetched again rather than one row being removed, so the
        // positions in mScene0 and mScene1 are rebuilt from the cloud.
        HttpApi.sceneDelete(sceneId).subscribe(new Observer<EmptyResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(EmptyResponse result) {
                if (!mDestroy) {
                    getSceneList();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "sceneDelete onError: " + e.getMessage());
                if (!mDestroy) {
                    ToastHelper.showToast(mContext, e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregistering with the view stops EventBus messages from reaching a fragment whose views
        // are gone; initAllMembersData registers again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}

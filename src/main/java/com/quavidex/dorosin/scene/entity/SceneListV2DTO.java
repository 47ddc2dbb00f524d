package com.quavidex.dorosin.scene.entity;

import java.util.List;

/**
 * 场景列表: the account's scenes in two groups, scene0 the manual ones and scene1 the automatic
 * ones, as /scene/list/all returns them.
 */
public class SceneListV2DTO {
    private SceneBean scene0;
    private SceneBean scene1;

    /**
     * 手动场景
     */
    public SceneBean getScene0() {
        return scene0;
    }

    /**
     * 自动场景
     */
    public SceneBean getScene1() {
        return scene1;
    }

    public static class SceneBean {
        private List<ScenesBean> scenes;

        public List<ScenesBean> getScenes() {
            return scenes;
        }

        public static class ScenesBean {
            private String id;
            private String groupId;
            private String name;
            private boolean enable;
            /**
             * The scene's details, fetched separately and kept here only on the phone.
             */
            private transient SceneInfo sceneInfo;

            public String getId() {
                return id;
            }

            public String getGroupId() {
                return groupId;
            }

            public String getName() {
                return name;
            }

            public boolean isEnable() {
                return enable;
            }

            public void setEnable(boolean enable) {
                this.enable = enable;
            }

            public SceneInfo getSceneInfo() {
                return sceneInfo;
            }

            public void setSceneInfo(SceneInfo sceneInfo) {
                this.sceneInfo = sceneInfo;
            }
        }
    }
}

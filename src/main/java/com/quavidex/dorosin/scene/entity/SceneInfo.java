/*
 * Serializable scene record that Gson fills from the server reply. caConditions and actions are
 * read only by transformActionAndConditions, which builds fresh typed lists from them; the screens
 * then read and edit those lists through the getters. Every condition and action bean starts with
 * an empty params object, and the transform puts one back wherever the JSON set it to null. Fields
 * marked transient in ActionsJsonBean are skipped by both Java serialization and Gson's default
 * settings.
 */
package com.quavidex.dorosin.scene.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 场景详情, as /scene/info/get returns it. The cloud keeps each condition and action as a JSON
 * string (caConditions, actions); transformActionAndConditions turns them into the typed lists
 * the screens read and edit (caConditionsJson, actionsJson).
 */
public class SceneInfo implements Serializable {
    private String sceneId;
    /**
     * "0" manual, "1" automatic; empty until a condition is chosen for a new scene.
     */
    private String groupId = "";
    private String name;
    private String description;
    private String icon;
    private String iconColor;
    private String mode;
    private boolean enable;
    /**
     * No setter exists for these two raw lists, so within this class they change only through
     * deserialization.
     */
    private List<String> caConditions;
    private List<String> actions;

    /**
     * These stay null until transformActionAndConditions runs or a setter is called. Each
     * transform replaces both lists with new ones, so edits made to the earlier lists are dropped.
     */
    private List<CaConditionsJsonBean> caConditionsJson;
    private List<ActionsJsonBean> actionsJson;

    /**
     * 把云端的条件和动作字符串转换成列表, params never null
     */
    public void transformActionAndConditions() {
        Gson gson = new Gson();
        // The list is created even when the raw list is null, so after the call both getters
        // return non-null lists, empty for a scene with no conditions or actions.
        caConditionsJson = new ArrayList<>();
        if (caConditions != null) {
            for (String condition : caConditions) {
                // A malformed string makes fromJson throw JsonSyntaxException. caConditionsJson is
                // then left partly filled, and actionsJson keeps whatever it held before the call.
                CaConditionsJsonBean bean = gson.fromJson(condition, CaConditionsJsonBean.class);
                // The params field initializer does not cover this case: for "params": null, Gson
                // writes null over it, so an empty ParamsBean is put back. If params is absent
                // from the JSON, the initialized one is kept.
                if (bean.getParams() == null) {
                    bean.setParams(new CaConditionsJsonBean.ParamsBean());
                }
                caConditionsJson.add(bean);
            }
        }
        actionsJson = new ArrayList<>();
        if (actions != null) {
            for (String action : actions) {
                ActionsJsonBean bean = gson.fromJson(action, ActionsJsonBean.class);
                // Same rule as for conditions, so each action's getParams() is non-null after the
                // transform.
                if (bean.getParams() == null) {
                    bean.setParams(new ActionsJsonBean.ParamsBean());
                }
                actionsJson.add(bean);
            }
        }
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconColor() {
        return iconColor;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public List<CaConditionsJsonBean> getCaConditionsJson() {
        return caConditionsJson;
    }

    public void setCaConditionsJson(List<CaConditionsJsonBean> caConditionsJson) {
        this.caConditionsJson = caConditionsJson;
    }

    public List<ActionsJsonBean> getActionsJson() {
        return actionsJson;
    }

    public void setActionsJson(List<ActionsJsonBean> actionsJson) {
        this.actionsJson = actionsJson;
    }

    /**
     * 条件: "condition/timer" (cron) or "condition/device/property" (a device property compared)
     */
    public static class CaConditionsJsonBean implements Serializable {
        private String uri;
        /**
         * Initialized so that a bean made with new, or parsed without a params key, already has an
         * empty params object.
         */
        private ParamsBean params = new ParamsBean();

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public ParamsBean getParams() {
            return params;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        public static class ParamsBean implements Serializable {
            private String cron;
            private String cronType;
            private String propertyName;
            /**
             * Being an int, a missing compareValue reads as 0, which cannot be told apart from a
             * real 0.
             */
            private int compareValue;
            private String compareType;
            private String productKey;
            private String deviceName;
            /**
             * There is no setter, so within this class deviceNickName comes only from the parsed
             * JSON.
             */
            private String deviceNickName;
            private String iotId;

            public String getCron() {
                return cron;
            }

            public void setCron(String cron) {
                this.cron = cron;
            }

            public String getCronType() {
                return cronType;
            }

            public void setCronType(String cronType) {
                this.cronType = cronType;
            }

            public String getPropertyName() {
                return propertyName;
            }

            public void setPropertyName(String propertyName) {
                this.propertyName = propertyName;
            }

            public int getCompareValue() {
                return compareValue;
            }

            public void setCompareValue(int compareValue) {
                this.compareValue = compareValue;
            }

            public String getCompareType() {
                return compareType;
            }

            public void setCompareType(String compareType) {
                this.compareType = compareType;
            }

            public String getProductKey() {
                return productKey;
            }

            public void setProductKey(String productKey) {
                this.productKey = productKey;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public String getDeviceNickName() {
                return deviceNickName;
            }

            public String getIotId() {
                return iotId;
            }

            public void setIotId(String iotId) {
                this.iotId = iotId;
            }
        }
    }

    /**
     * 动作: "action/device/setProperty" (a device property) or "action/mq/send" (a notification)
     */
    public static class ActionsJsonBean implements Serializable {
        private String uri;
        private ParamsBean params = new ParamsBean();
        /**
         * Filled by ActionAdapter: the actions of one device shown together in one row.
         */
        private transient List<ParamsBean> paramsBeanList;
        /**
         * Transient, like paramsBeanList, so neither list is written by Java serialization or by
         * Gson's default settings; both are empty after a round trip and must be rebuilt.
         */
        private transient List<ActionsJsonBean> actionsJsonBeans;

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public ParamsBean getParams() {
            return params;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        public List<ParamsBean> getParamsBeanList() {
            return paramsBeanList;
        }

        public void setParamsBeanList(List<ParamsBean> paramsBeanList) {
            this.paramsBeanList = paramsBeanList;
        }

        public List<ActionsJsonBean> getActionsJsonBeans() {
            return actionsJsonBeans;
        }

        public void setActionsJsonBeans(List<ActionsJsonBean> actionsJsonBeans) {
            this.actionsJsonBeans = actionsJsonBeans;
        }

        public static class ParamsBean implements Serializable {
            private String iotId;
            private String propertyName;
            /**
             * Being an int, a missing propertyValue reads as 0.
             */
            private int propertyValue;
            /**
             * The device's nickname as it was when the action was made (may hold "@-" and the
             * icon index); shown when the device is no longer known.
             */
            private String deviceNickName;
            /**
             * Unlike params, nothing here creates customData, so it is null whenever the JSON has
             * none.
             */
            private CustomDataBean customData;

            public String getIotId() {
                return iotId;
            }

            public void setIotId(String iotId) {
                this.iotId = iotId;
            }

            public String getPropertyName() {
                return propertyName;
            }

            public void setPropertyName(String propertyName) {
                this.propertyName = propertyName;
            }

            public int getPropertyValue() {
                return propertyValue;
            }

            public void setPropertyValue(int propertyValue) {
                this.propertyValue = propertyValue;
            }

            public void setDeviceNickName(String deviceNickName) {
                this.deviceNickName = deviceNickName;
            }

            public String getDeviceNickName() {
                return deviceNickName;
            }

            public CustomDataBean getCustomData() {
                return customData;
            }

            public void setCustomData(CustomDataBean customData) {
                this.customData = customData;
            }

            public static class CustomDataBean implements Serializable {
                private String message;

                public String getMessage() {
                    return message;
                }

                public void setMessage(String message) {
                    this.message = message;
                }
            }
        }
    }
}

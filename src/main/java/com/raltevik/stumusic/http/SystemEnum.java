/*
 * Holds two enums whose constants each supply their own display name and numeric code through
 * constant-specific method bodies. ApiClient compares reply codes against ResultCode values: 100
 * is success, 205 is login timeout, and every other code goes to the listener. The declared order
 * of ResultCode does not follow its codes, since 400 comes before 203, so code must use getVal and
 * not ordinal. For OrderState, getNameByVal turns a stored status number into its label.
 */
package com.raltevik.stumusic.http;

/**
 * 系统相关枚举
 */

public class SystemEnum {
    /**
     * 接口返回结果码
     */
    public enum ResultCode{

        /**
         * 成功
         */
        SUCCESS { public String getName() {return "请求成功";}public int getVal() {return 100;}},
        /**
         * 参数错误
         */
        PARAMERROR { public String getName() {return "参数错误";}public int getVal() {return 201;}},
        /**
         * 服务器异常
         */
        SYSTEMEXCEPTION { public String getName() {return "服务器异常";}public int getVal() {return 202;}},
        /**
         * 权限错误
         */
        AUTHFAILURE { public String getName() {return "无访问权限";}public int getVal() {return 400;}},
        /**
         * 业务异常
         */
        BUSINESSEXCEPTION { public String getName() {return "业务异常";}public int getVal() {return 203;}},
        /**
         * 登录超时
         */
        LOGINTIMEOUT { public String getName() {return "登录超时";}public int getVal() {return 205;}};

        /**
         * Every constant above overrides this, so the enum cannot add a constant without supplying
         * a name.
         */
        public abstract String getName();
        public abstract int getVal();
    }

    /**
     * 订单状态枚举
     */
    public enum OrderState{

        CREATE { public String getName() {return "等待确认订单";}public int getVal() {return 0;}},
        BACKGROUND_AFFIRM { public String getName() {return "已确认订单";}public int getVal() {return 1;}},
        SURE_WATER { public String getName() {return "服务进行中";}public int getVal() {return 2;}},
        FINISH { public String getName() {return "已完成";}public int getVal() {return 3;}};


        /**
         * Maps 0 to 3 to the matching constant's name, for example 2 to the in-service label; any
         * other value returns an empty string.
         */
        public static String getNameByVal(int i) {
            String name = "";
            switch (i) {
                case 0:
                    name = CREATE.getName();
                    break;
                case 1:
                    name = BACKGROUND_AFFIRM.getName();
                    break;
                case 2:
                    name = SURE_WATER.getName();
                    break;
                case 3:
                    name = FINISH.getName();
                    break;
                default:
                    break;
            }
            return name;
        }


        /**
         * Each OrderState value equals its ordinal, 0 through 3 in declared order.
         */
        public abstract String getName();
        public abstract int getVal();
    }
}

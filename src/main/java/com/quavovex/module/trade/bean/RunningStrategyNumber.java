package com.quavovex.module.trade.bean;

import com.quavovex.www.quavovex_library.model.BaseModelBean;

import java.util.List;

/** The answer of strategySummary/getStrategyRunningNum: the running count of each strategy type. */
public class RunningStrategyNumber extends BaseModelBean {
    public List<ResultBeanX> result;

    public static class ResultBeanX {
        public List<ResultBean> result;

        public static class ResultBean {
            /** The strategy type (BotStrategyManager's ids). */
            public int id;
            public int num;

            public ResultBean() {
            }

            public ResultBean(int id) {
                this.id = id;
            }
        }
    }
}

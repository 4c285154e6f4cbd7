package app.account.security;

import com.quavovex.www.quavovex_library.model.BaseModelBeanV3;
import com.quavovex.www.module_quavovex_account.ui.unbindsafe.SecurityItemPresenter;

import io.reactivex.functions.Function;

/**
 * The one shared INSTANCE holds no state. It calls
 * SecurityItemPresenter.checkAnswer and then returns that same bean object.
 */
public final class PostVerifyAddressFunction implements Function {
    public static final PostVerifyAddressFunction INSTANCE = new PostVerifyAddressFunction();


    @Override
    public final Object apply(Object value) throws Exception {
        BaseModelBeanV3 bean = (BaseModelBeanV3) value;
        SecurityItemPresenter.checkAnswer(bean);
        return bean;
    }

}

package app.account.security;

import com.quavovex.www.quavovex_library.model.BaseModelBeanV3;
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils;

import io.reactivex.functions.Function;

/**
 * The one shared INSTANCE holds no state. It shows the message of an answer that tells of an
 * error (ErrorUtils.filterError) and then returns the same bean.
 */
public final class RemoveVerifyFunction implements Function {
    public static final RemoveVerifyFunction INSTANCE = new RemoveVerifyFunction();


    @Override
    public final Object apply(Object value) throws Exception {
        BaseModelBeanV3 bean = (BaseModelBeanV3) value;
        ErrorUtils.filterError(bean);
        return bean;
    }

}

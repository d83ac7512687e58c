/*
 * Checks the Hystrix fallback of the Feign client by pointing the UI app at localhost:1 and
 * calling each interface method through reflection. Each call must return the one static
 * callbackResult object, which carries API_ERROR and a message containing 触发熔断.
 */
package ansclient;

import com.valdanix.ans.ui.AbstractClientCallback;
import com.valdanix.ans.ui.IAnsFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.platform.error.ErrorCode;

import java.lang.reflect.Method;

import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * With the service unreachable, every call returns AnsFallCallback's shared failed Result.
 */
public class AnsFallCallbackTest {

    @Test
    public void everyCallFallsBackWhenTheServiceIsDown() throws Exception {
        try (ConfigurableApplicationContext ui = UiApp.start("localhost:1")) {
            IAnsFeignClient client = ui.getBean(IAnsFeignClient.class);
            for (Method m : IAnsFeignClient.class.getMethods()) {
                Object[] args = new Object[m.getParameterCount()];
                for (int i = 0; i < args.length; i++) {
                    Class<?> p = m.getParameterTypes()[i];
                    // Boxed Long, Integer and String parameters get placeholder values and any
                    // other type gets null; only the fallback result is checked, so these need not
                    // be meaningful.
                    args[i] = p == Long.class ? Long.valueOf(1) : p == Integer.class ? Integer.valueOf(1) : p == String.class ? "ui" : null;
                }
                // assertSame, not assertEquals: the fallback must return the very same shared
                // object, and the method name labels which call failed.
                assertSame(m.getName(), AbstractClientCallback.callbackResult, (Result<?>) m.invoke(client, args));
            }
        }
        // Checked after the context closes, since the shared result is static and outlives the
        // context.
        assertEquals(ErrorCode.API_ERROR.getCode(), AbstractClientCallback.callbackResult.getCode());
        assertTrue(AbstractClientCallback.callbackResult.getMsg().contains("触发熔断"));
    }
}

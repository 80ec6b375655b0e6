/*
 * Maps an environment type to a config object and, when one exists, applies it so URLManager
 * receives the live chat base URL.
 */
package com.nd.sdp.android.module.envconfig;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class EnvironmentConfig {
    public static void setEnvType(ProtocolConstant.ENV_TYPE envType) {
        IEnvConfig config = null;
        switch (envType) {
            //******************开发环境************************/
            case DEV:
                config = new EnvConfigDEV();
                break;
            // 这些环境没有对应的配置
            case TEST:
            case PRESSUER_TEST:
            case INTEGRATION:
            case FORMAL:
            case FORMAL_B:
            case PRE_FORMAL:
                break;
            // Any type not listed above falls back to the DEV config, just as DEV itself does.
            default:
                config = new EnvConfigDEV();
                break;
        }
        if (config != null) {
            config.setEvnConfig();
        }
    }
}

package unified.vpn.sdk.mr.resources;

/**
 * Resource ids for bundled VPN configurations.
 */
public final class VpnConfigIds {

    /**
     * Resource id of the example VPN config.
     */
    public static final int example_vpn_config = 2131820549;

}

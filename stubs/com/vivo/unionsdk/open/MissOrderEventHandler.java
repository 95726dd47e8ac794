package com.vivo.unionsdk.open;

import java.util.List;

/** Stand-in for the union SDK's missed-order handler: paid orders not yet reported complete. */
public interface MissOrderEventHandler {
	void process(List<OrderResultInfo> orders);
}

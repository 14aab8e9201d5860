/*
 * Holds a bid result, made up only of an eCPM and built through Builder. The response keeps a
 * reference to the Builder itself, so getECPM and toString read the builder's ecpm field. A later
 * setECPM call on that same builder therefore changes a response that was already built.
 */
package com.welsalin.ads.core.api.listener;

import com.we.modoo.util.StringDecoder;

public class HeaderBiddingResponse {

	public Builder builder;

	private HeaderBiddingResponse(final Builder builder) {
		this.builder = builder;
	}

	public static Builder Builder() {
		return new Builder();
	}

	public double getECPM() {
		return Builder.readEcpm(builder);
	}

	@Override
	public String toString() {
		String ret = "";
		try {
			double ecpm = Builder.readEcpm(builder);
			ret += StringDecoder.a("");
			ret += ecpm;
		} catch (final Exception | Error e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static class Builder {

		public double ecpm;

		private Builder() {
		}

		public Builder setECPM(final double ecpm) {
			this.ecpm = ecpm;
			return this;
		}

		public static double readEcpm(final Builder builder) {
			return builder.ecpm;
		}

		public HeaderBiddingResponse build() {
			return new HeaderBiddingResponse(this);
		}
	}
}

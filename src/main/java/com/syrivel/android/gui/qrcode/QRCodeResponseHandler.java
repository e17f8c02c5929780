/*
 * Picks a resolver for each scanned QR code and runs it after checking network and login needs.
 * getQrCodeStrategies must run first, since it builds the fallback resolver and the plugin
 * resolver list that locatingMatchingStrategy walks. handleQrCode then either stops with a toast,
 * starts a login, or records a scan statistic and returns the resolver's state.
 */
package com.syrivel.android.gui.qrcode;

import android.content.Context;
import android.widget.Toast;

import com.syrivel.android.R;
import com.syrivel.android.common.log.AndroidClientLogger;
import com.syrivel.android.common.net.NetworkHelper;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.atouch.domain.login.LoginProvider;
import com.syrivel.atouch.domain.qrcode.QrCodeResponseResolver;
import com.syrivel.atouch.domain.qrcode.QrCodeResponseResolverFactory;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.atouch.infrastructure.runtime.PluginAbstractFactory;
import com.syrivel.infrastructure.android.service.data.EventStatType;

import java.util.ArrayList;
import java.util.List;

public class QRCodeResponseHandler {

	public static final String VALID_RESPONSES = "com.syrivel.qr.valid_responses";
	private static final String QR_CODE_SCANNER_FROM = "QRCodeScanner";
	
	private QrCodeResponseResolver defaultResponse;
	private List<QrCodeResponseResolver> responseResolversStrategyList;

	/**
	 * The fallback comes from newQrCodeResponseResolverFactory; every other resolver comes from
	 * the loaded plugin factories, kept in load order.
	 */
	public void getQrCodeStrategies(Context context) {
		QrCodeResponseResolverFactory factory = PluginAbstractFactory.newQrCodeResponseResolverFactory();
		
		defaultResponse = factory.createQrCodeResponseStrategy(context);
		responseResolversStrategyList = new ArrayList<QrCodeResponseResolver>();
		// If a plugin factory throws, the resolvers added before it are kept and the rest are
		// skipped; the error is only logged.
		try{
			for(QrCodeResponseResolverFactory facto : PluginAbstractFactory.loadQrCodeResponseResolverFactory()){
				responseResolversStrategyList.add(facto.createQrCodeResponseStrategy(context));
			}			
		}catch (Exception e) {
			new AndroidClientLogger(QRCodeResponseHandler.class).error("Error while loading QR Code response handler.", e);
		}
	}

	public QRCodeState handleQrCode(Context context, String qrCode) {
		QRCodeState state = null;
		QrCodeResponseResolver strategy = locatingMatchingStrategy(qrCode);

		// The connectivity check runs before the login check, so an offline device never starts a
		// login.
		if (strategy.requiresConnectivity() && !NetworkHelper.isNetworkAvailable(context)) {
			Toast.makeText(context, context.getString(R.string.featureNeedConnectivity), Toast.LENGTH_LONG).show();
			state = QRCodeState.STATE_READY;
		} else {
			LoginProvider loginProvider = LoginService.createProvider(context);
			if (strategy.requiresAuthentication() && !loginProvider.isLogged()) {
				// Login starts with a no-op listener, and the returned state keeps the scanned
				// code in pendingQrCode instead of resolving it now.
				loginProvider.login(LoginListener.NULL);
				state = new QRCodeState(QRCodeState.State.WAITING_LOGGING, qrCode);
			} else {
				// The statistic is sent only on this path, just before the resolver actually runs.
				StatisticSender.send(context, EventStatType.DO_QR_SCAN, ATouchApplication.getStatisticCurrentPageId(), qrCode);
				state = strategy.resolve(qrCode);
			}
		}

		return state;
	}

	/**
	 * The first plugin resolver whose validatesConditions accepts the code wins; the fallback's
	 * own check is never consulted.
	 */
	private QrCodeResponseResolver locatingMatchingStrategy(String qrCode) {		
		QrCodeResponseResolver result = defaultResponse;
		for (QrCodeResponseResolver responseStrategy :responseResolversStrategyList) {
			if (responseStrategy.validatesConditions(qrCode)) {
				result = responseStrategy;
				break;
			}
		}
		return result;
	}
}

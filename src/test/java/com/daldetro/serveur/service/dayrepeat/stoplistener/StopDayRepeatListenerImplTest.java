package com.daldetro.serveur.service.dayrepeat.stoplistener;

import static org.junit.Assert.assertTrue;

import com.daldetro.configuration.entite.dayrepeat.EventStopEmissionDayRepeat;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The stop of the day repeat ends the day repeat of the label manager.
 */
public class StopDayRepeatListenerImplTest {

	/** All 200 labels of the day repeat were sent: none is left in emission or waiting. */
	@Test
	public void theDayRepeatEndsWhenEveryLabelWasSent() throws Exception {
		final List<String> calls = new ArrayList<String>();
		final StopDayRepeatListenerImpl listener = new StopDayRepeatListenerImpl();
		listener.setEtiquetteMgr((IEtiquetteMgr) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IEtiquetteMgr.class },
				(proxy, method, args) -> {
					calls.add(method.getName() + (null == args ? "" : Arrays.toString(args)));
					return int.class == method.getReturnType() ? Integer.valueOf("getNombreEtiquetteDayRepeatTotal".equals(method.getName()) ? 200 : 0) : null;
				}));

		listener.perform(new EventStopEmissionDayRepeat(this));

		assertTrue(calls.toString(), calls.contains("setNombreEtiquetteDayRepeat[0]"));
		assertTrue(calls.toString(), calls.contains("finishDayRepeat"));
	}
}

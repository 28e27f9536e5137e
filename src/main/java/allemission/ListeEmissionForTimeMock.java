package allemission;

import com.daldetro.allemission.IEmissionListForTime;
import com.daldetro.emission.entite.bean.AbstractEmission;

/**
 * Emission list of the tests that keeps no transmission time: the emissions that join or leave it
 * change nothing.
 */
public class ListeEmissionForTimeMock implements IEmissionListForTime {

	@Override
	public void addEmissionTransmissionInformation(final AbstractEmission pEmission) {
	}

	@Override
	public void removeTransmissionInformation(final AbstractEmission pEmission) {
	}
}

package allemission;

public class SimulatedTransmitter {
}

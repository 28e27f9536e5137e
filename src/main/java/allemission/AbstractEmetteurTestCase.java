package allemission;

public abstract class AbstractEmetteurTestCase extends com.daldetro.AbstractTest {
}

package allemission;

public class ListeEmissionForTimeMock {
}

/*
 * Maps timeout durations in milliseconds to one-character codes and picks the shortest listed
 * duration that covers a requested one.
 */
package com.daldetro.generationmessage.v2.entite.protocole;

public enum EnumTemporisationV2 {
    Tempo0s('0', 0), //0s
    Tempo9s('1', 9000), //9s
    Tempo55s('2', 55000), //55s
    Tempo5min('3', 300000), //5min
    Tempo14min('4', 840000), //14min
    Tempo29min('5', 1740000), //29min
    Tempo58min('6', 3480000), //58min
    Tempo1h56min('7', 6960000), //1h56min
    Tempo3h42min('8', 13320000), //3h42min
    Tempo5h49min('9', 20940000), //5h49min
    Tempo7h46min('A', 27960000), //7h46min
    Tempo9h42min('B', 34920000), //9h42min
    Tempo21h21min('C', 76860000), //21h21min
    Tempo31h04min('D', 111840000),  //31h04min
    TempoForever('F', -1) //infini
    ;

    private char value ;
    private long duration ;

    EnumTemporisationV2(char value, long duration) {
        this.value = value ;
        this.duration = duration ;
    }

    public char getValue() {
        return this.value ;
    }

    public long getDuration() {
        return this.duration ;
    }

    /**
     * Returns the first constant in declaration order whose duration is at least the request, so
     * it rounds up: 60000 passes 55000 and gives Tempo5min. Zero or a negative request gives
     * Tempo0s. Anything above 111840000 also fails against TempoForever, whose -1 matches nothing,
     * and so reaches the fallback.
     */
    public static EnumTemporisationV2 getTemporisation(long duration) {
        for(EnumTemporisationV2 tempo : EnumTemporisationV2.values()) {
            if(duration <= tempo.duration) {
                return tempo ;
            }
        }

        return EnumTemporisationV2.TempoForever ;
    }
}

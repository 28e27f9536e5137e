package com.daldetro.commun.technical.exception.swing;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Cell renderer for the cause list of the ErrorFrame
 * @see JExceptionFrame
 * @see com.daldetro.commun.technical.exception.export.ExceptionFrameModel
 */
public final class ExceptionCausesRenderer extends DefaultListCellRenderer implements ListCellRenderer<Object> {

    private static final long serialVersionUID = 1L;

    private static final float MAIN_CAUSE_FONT = 12f;
    private static final float CAUSE_FONT = 12f;

    private final int mainCausePosition;

    /**
     * Creates a new renderer
     *
     * @param mainCausePosition the position where to print the main cause in the list of causes
     */
    public ExceptionCausesRenderer(int mainCausePosition) {
        this.mainCausePosition = mainCausePosition;
        setOpaque(true);
    }

    @Override
    public Component getListCellRendererComponent(JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus) {
        JLabel result = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Rows 0 and 1 are shown flush left and every later row is indented by a fixed run of
        // spaces. Each value is cast to String, so the list must hold only strings.
        String text = index <= 1 ? (String) value : "               " + (String) value;
        result.setText(text);
        // Row 0 and the row two past mainCausePosition take MAIN_CAUSE_FONT. For example,
        // mainCausePosition 3 selects row 5.
        float fontSize = ((index == mainCausePosition + 2) || (index == 0)) ? MAIN_CAUSE_FONT : CAUSE_FONT;
        result.setFont(getFont().deriveFont(fontSize));
        return result;
    }
}

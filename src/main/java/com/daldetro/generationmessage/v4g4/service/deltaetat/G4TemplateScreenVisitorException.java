/*
 * Visitor exception whose four constructors all pass the code G4_TEMPLATE_SCREEN_VISITOR to
 * VisitorException, with an optional message and cause. Because it is a VisitorException,
 * ComputeG4ShelfLabelStateImpl.computeState catches it and rethrows it inside a
 * ComputeG4ShelfLabelStateException.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;

public class G4TemplateScreenVisitorException extends VisitorException {
    private static final long serialVersionUID = 2L;

    public G4TemplateScreenVisitorException() {
        super(EnumError.G4_TEMPLATE_SCREEN_VISITOR);
    }

    public G4TemplateScreenVisitorException(String message) {
        super(message, EnumError.G4_TEMPLATE_SCREEN_VISITOR);
    }

    public G4TemplateScreenVisitorException(String message, Throwable cause) {
        super(message, cause, EnumError.G4_TEMPLATE_SCREEN_VISITOR);
    }

    public G4TemplateScreenVisitorException(Throwable cause) {
        super(cause, EnumError.G4_TEMPLATE_SCREEN_VISITOR);
    }
}

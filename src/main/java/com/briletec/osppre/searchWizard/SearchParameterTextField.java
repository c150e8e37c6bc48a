/*
 * Text field that, after the behaviour it inherits from TextFieldPlus runs in react, asks its
 * owning BasicSearchDescriptionPanel to refresh the displayed values, passing itself as the source
 * of the change.
 */
package com.briletec.osppre.searchWizard;

import com.briletec.osppre.graphics.TextFieldPlus;

public class SearchParameterTextField extends TextFieldPlus
{
    private static final long serialVersionUID = 1L;

    BasicSearchDescriptionPanel panel;

    public SearchParameterTextField(String prompt, String initialText, BasicSearchDescriptionPanel panel)
    {
        super(prompt, initialText);
        this.panel = panel;
    }

    @Override
    protected void react()
    {
        super.react();

        panel.updateDisplayedValues(this);
    }

}

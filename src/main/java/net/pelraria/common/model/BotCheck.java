package net.pelraria.common.model;

/**
 * Result of the random code check, with the user's own gender (Gender.getValue()).
 */
public class BotCheck {

    public String gender;
    public boolean passed;

    public BotCheck(String gender, boolean passed) {
        this.gender = gender;
        this.passed = passed;
    }
}

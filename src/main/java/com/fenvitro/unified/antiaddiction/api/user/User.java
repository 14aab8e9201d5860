package com.fenvitro.unified.antiaddiction.api.user;

public interface User {

    /**
     * The verified age; 0 while the user is not verified.
     */
    int getAge();

    RealNameResult getRealNameResult();
}

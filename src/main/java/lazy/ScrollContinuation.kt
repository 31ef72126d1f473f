package lazy
